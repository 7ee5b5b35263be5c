/*
 * Reads gateway environment rows from env_gw through MyBatis annotations; neither query filters on
 * gw_env_status, and getGatewayById returns null when no row matches.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.GatewayMetadata;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface GatewayRepository {
	/**
	 * 获取所有网关
	 */
	@Select("select gw_env_id, gw_env_code, gw_env_url, key_id, gw_env_status from env_gw")
	public List<GatewayMetadata> getGatewayList();

	/**
	 * 根据网关id获取网关对象信息
	 * @param id 网关id
	 * @return GatewayMetadata 网关元数据
	 */
	@Select("select gw_env_id, gw_env_code, gw_env_url, key_id, gw_env_status from env_gw where gw_env_id=#{id}")
	public GatewayMetadata getGatewayById(String id);
}
