/*
 * Reads api_module rows through MyBatis annotations, returning modules of every module_status;
 * each row carries a gw_env_id, the same column GatewayRepository.getGatewayById matches, and
 * module_id, the column InterfaceRepostiory joins on.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.ModuleMetadata;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface ModuleRespostiory {
	/**
	 * 获取所有模块信息列表
	 * 
	 * @return List<ModuleMetadata>
	 */
	@Select(value = "select module_id,module_code,module_name,module_version,sv_env_id,gw_env_id,module_status from api_module")
	public List<ModuleMetadata> getModuleList();

	/**
	 * 根据模块id获取对应的模块信息
	 * 
	 * @param moduleId
	 *            模块id
	 * @return ModuleMetadata
	 */
	@Select(value = "select module_id,module_code,module_name,module_version,sv_env_id,gw_env_id,module_status from api_module where module_id = #{moduleId}")
	public ModuleMetadata getModuleById(String moduleId);
}
