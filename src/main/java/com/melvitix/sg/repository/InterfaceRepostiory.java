/*
 * Reads API interface definitions and their packet field definitions through MyBatis annotations.
 * Interface queries join api_interface with api_module to add module_version, keep only
 * interface_status '01', and drop any interface whose module_id has no api_module row.
 * getPacketList loads the api_packet rows whose link_id equals an interface id, building each
 * ApiPacketMetadata through its constructor.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.ApiPacketMetadata;
import com.melvitix.sg.metadata.InterfaceMetadata;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.type.JdbcType;

/**
 * getInterfaceByid repeats the getInterfaceList query with an id condition added, so a column
 * change must be made in both strings.
 */
public interface InterfaceRepostiory {
	/**
	 * 获取所有接口信息
	 * 
	 * @return List<InterfaceMetadata>
	 */
	@Select("select a.interface_id,a.interface_code,a.interface_name,a.interface_status,a.audit_model,a.module_id,b.module_version, a.trans_type, a.open_id_translate_flag, a.org_jnl_id_translate_flag from api_interface a,api_module b where a.interface_status ='01' and a.module_id = b.module_id")
	public List<InterfaceMetadata> getInterfaceList();

	/**
	 * 根据interfaceid获取对应的接口信息
	 * 
	 * @param interfaceid
	 *            接口id
	 * @return InterfaceMetadata
	 */
	@Select("select a.interface_id,a.interface_code,a.interface_name,a.interface_status,a.audit_model,a.module_id,b.module_version, a.trans_type, a.open_id_translate_flag, a.org_jnl_id_translate_flag from api_interface a,api_module b where a.interface_status ='01' and a.module_id = b.module_id and a.interface_id=#{interfaceid}")
	public InterfaceMetadata getInterfaceByid(String interfaceid);
	
	/**
	 * 根据服务接口获取接口对应的报文信息
	 * @param interfaceid 接口id
	 * @return List<ApiPacketMetadata>
	 */
	@Select("select field_id,parent_id,direct_type,field_name,field_type,field_code,field_length,field_required,field_encoding,field_def_val,field_pattern from api_packet where link_id=#{interfaceid}")
	@ConstructorArgs({
			// Arguments reach the ApiPacketMetadata constructor by position, so this order must
			// match its eleven parameters; field_length and field_required arrive as BigDecimal
			// from NUMERIC columns, and an interface with no packet rows yields an empty list.
			@Arg(column = "field_id",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "parent_id",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "direct_type",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_name",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_type",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_code",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_length",javaType = BigDecimal.class,jdbcType = JdbcType.NUMERIC),
			@Arg(column = "field_required",javaType = BigDecimal.class,jdbcType = JdbcType.NUMERIC),
			@Arg(column = "field_encoding",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_def_val",javaType = String.class,jdbcType = JdbcType.VARCHAR),
			@Arg(column = "field_pattern",javaType = String.class,jdbcType = JdbcType.VARCHAR), })
	public List<ApiPacketMetadata> getPacketList(String interfaceid);
}
