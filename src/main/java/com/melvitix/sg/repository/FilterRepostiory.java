/*
 * Reads filters joined with their link rows, so each FilterMetdata is one filter–link pair: a
 * filter with three links yields three elements repeating its filter columns, and a filter with no
 * link row is not returned.
 */
package com.melvitix.sg.repository;

import com.melvitix.sg.metadata.FilterMetdata;

import java.util.List;

import org.apache.ibatis.annotations.Select;

public interface FilterRepostiory {
	/**
	 * 获取过滤器及对应控制的所有的信息列表
	 * @return List<FilterMetdata>
	 */
	@Select(value = "select a.filter_id,a.filter_code,a.filter_status,a.filter_type,b.link_id,b.link_type,b.dev_id,b.link_data"
			+ " from api_filter a, api_filter_link b where a.filter_id = b.filter_id")
	public List<FilterMetdata> getFilterDataList();
	
	/**
	 * 根据过滤器id获取过滤器及对应控制的信息列表
	 * @return List<FilterMetdata>
	 */
	@Select("select a.filter_id,a.filter_code,a.filter_status,a.filter_type,b.link_id,b.link_type,b.dev_id,b.link_data"
			+ " from api_filter a, api_filter_link b where a.filter_id = b.filter_id and a.filter_id=#{filterId}")
	public List<FilterMetdata> getFilterDataById(String filterId);
}
