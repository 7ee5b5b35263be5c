/*
 * Reads application rows from the dev_app table through MyBatis annotations, and both queries
 * return only rows whose app_status is '04'. Both queries select the same six columns and build
 * each AppMetadata through its constructor rather than through setters. The two @ConstructorArgs
 * blocks must therefore stay identical and follow the constructor's parameter order.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.AppMetadata;

import java.util.List;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.type.JdbcType;

public interface AppRepostiory {
	/**
	 * 获取所有应用信息
	 * 
	 * @return List<AppMetadata>
	 */
	@Select("select app_id,app_code,app_name,app_public_key,app_status,dev_id from dev_app where app_status='04'")
	@ConstructorArgs({
			// Arguments reach the AppMetadata constructor by position, so this order must match
			// its parameters; app_public_key is read from a CLOB column and delivered as a String.
			@Arg(column = "app_id", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_code", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_name", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_public_key", javaType = String.class, jdbcType = JdbcType.CLOB),
			@Arg(column = "app_status", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "dev_id", javaType = String.class, jdbcType = JdbcType.VARCHAR), })
	public List<AppMetadata> getAppList();

	/**
	 * 根据appid获取对应的应用信息
	 * 
	 * @param appid
	 *            应用id
	 * @return AppMetadata
	 */
	@Select("select app_id,app_code,app_name,app_public_key,app_status,dev_id from dev_app where app_id=#{appId} and app_status='04'")
	@ConstructorArgs({
			// MyBatis binds the lone String argument to #{appId} whatever the parameter is called;
			// no matching row yields null, and more than one matching row makes MyBatis throw.
			@Arg(column = "app_id", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_code", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_name", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "app_public_key", javaType = String.class, jdbcType = JdbcType.CLOB),
			@Arg(column = "app_status", javaType = String.class, jdbcType = JdbcType.VARCHAR),
			@Arg(column = "dev_id", javaType = String.class, jdbcType = JdbcType.VARCHAR), })
	public AppMetadata getAppByid(String appid);
}
