/*
 * Reads developer accounts from dev_acct, a developer's applications from dev_app and permission
 * links from dev_auth_link through MyBatis annotations. Developer lookups keep only dev_status
 * '01' rows and application lookups only app_status '04' rows.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.DevMetadata;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Result;
import org.apache.ibatis.annotations.Results;
import org.apache.ibatis.annotations.Select;

public interface DevRepository {
	/**
	 * 获取所有开发者信息
	 */
	@Select("select dev_id,dev_acct,dev_status from dev_acct where dev_status='01'")
	public List<DevMetadata> getDevList();

	/**
	 * 根据开发者id获取对应appid
	 * 
	 * @param devid
	 */
	@Select("select app_id,app_code from dev_app where dev_id=#{devId} and app_status='04'")
	public List<String> getAppidsById(String devid);

	/**
	 * 根据开发者id获取开发者对象
	 * 
	 * @param devid
	 */
	@Select("select dev_id,dev_acct,dev_status from dev_acct where dev_id=#{devId} and dev_status='01'")
	public DevMetadata getDevById(String devid);
	
	/**
	 * 根据开发者id和应用id获取开发者权限列表
	 */
	@Select("select link_type,link_id from dev_auth_link where dev_id=#{devId} and app_id=#{appId}")
	@Results(value = { @Result(column = "link_type", property = "LinkType"),
			@Result(column = "link_id", property = "LinkId") })
	public List<Map<String, String>> getDevPermisonList(@Param("devId") String devId, @Param("appId") String appId);
}
