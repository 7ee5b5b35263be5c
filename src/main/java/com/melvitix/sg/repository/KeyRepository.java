/*
 * Loads key material rows from gw_key through MyBatis annotations, with no condition beyond the
 * key_id match in getKeyById. Both queries build each KeyMetadata through its constructor from the
 * same seven columns, reading content as binary and the rest as strings. The two @ConstructorArgs
 * blocks must therefore stay identical.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.KeyMetadata;

import java.util.List;

import org.apache.ibatis.annotations.Arg;
import org.apache.ibatis.annotations.ConstructorArgs;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.type.BlobTypeHandler;
import org.apache.ibatis.type.JdbcType;

public interface KeyRepository {
	/**
	 * 获取所有密钥信息
	 * 
	 * @return List<KeyMetadata>
	 */
	@Select(value="select key_id, key_code, key_type, content, file_pwd, alias, key_pwd from gw_key")
	@ConstructorArgs({
			// Order must match the KeyMetadata constructor parameters; content is read from a BLOB
			// column by BlobTypeHandler into a byte array, while file_pwd and key_pwd stay
			// strings.
			@Arg(column = "key_id", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_code", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_type", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "content", jdbcType = JdbcType.BLOB, javaType = byte[].class, typeHandler = BlobTypeHandler.class),
			@Arg(column = "file_pwd", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "alias", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_pwd", jdbcType = JdbcType.VARCHAR, javaType = String.class), })
	public List<KeyMetadata> getKeys();

	/**
	 * 根据密钥id获取密钥信息
	 * 
	 * @param id
	 *            密钥id
	 * @return KeyMetadata
	 */
	@Select(value="select key_id, key_code, key_type, content, file_pwd, alias, key_pwd from gw_key where key_id=#{id}")
	@ConstructorArgs({
			// The single id argument binds to #{id}; no row gives null and several rows make
			// MyBatis throw.
			@Arg(column = "key_id", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_code", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_type", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "content", jdbcType = JdbcType.BLOB, javaType = byte[].class, typeHandler = BlobTypeHandler.class),
			@Arg(column = "file_pwd", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "alias", jdbcType = JdbcType.VARCHAR, javaType = String.class),
			@Arg(column = "key_pwd", jdbcType = JdbcType.VARCHAR, javaType = String.class), })
	public KeyMetadata getKeyById(String id);
}
