package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.metadata.FilterMetdata;
import com.melvitix.sg.repository.FilterRepostiory;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Cache of filter metadata. The key is the id, a comma and the link id; for example, id "12" and
 * link "3" give "12,3". Refresh messages split on commas, so ids hold none.
 */
public class FilterRegistry implements Refreshable {
    // keyed by id, comma, linkId
    private ConcurrentHashMap<String,FilterMetdata> map=new ConcurrentHashMap<>();
    @Autowired
    FilterRepostiory filterRepostiory;

    @PostConstruct
    private void init(){
        List<FilterMetdata> filterList=filterRepostiory.getFilterDataList();
        // 当第一次启动时，不存在任何的元数据
        if(filterList==null){
            return;
        }
        filterList.forEach(filterMetdata -> {
            map.put(filterMetdata.getId()+','+filterMetdata.getLinkId(),filterMetdata);
        });
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        List<FilterMetdata> filterMetdatas=filterRepostiory.getFilterDataById(id);
        if(filterMetdatas==null) {
            return;
        }

        filterMetdatas.forEach(filterMetdata -> {
            // One id can yield several entries, one per link id; each is keyed by the requested id,
            // a comma and its link id.
            map.put(id+','+filterMetdata.getLinkId(),filterMetdata);
        });

    }

    @Override
    public void delete(String id) {
        // Entries are keyed by id, comma and link id, so every entry of the filter is dropped.
        map.values().removeIf(filterMetdata -> filterMetdata.getId().equals(id));
    }

    /**
     * Linear scan that returns the first filter matching link id, code and link type, or null.
     */
    public FilterMetdata getFilterByLinkidAndCode(String code,String linkId, FilterMetdata.LinkType linkType){
        for (Map.Entry<String, FilterMetdata> entry : map.entrySet()) {
            if (entry.getValue().getLinkId().equals(linkId)&&entry.getValue().getCode().equals(code)&&entry.getValue().getLinkedType()==linkType) {
                return  entry.getValue();
            }
        }
        return null;
    }

}
