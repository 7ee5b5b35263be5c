/*
 * Caches application metadata in memory, keyed by app id. init loads the full list from the
 * repository after injection, update reloads one app, delete drops one, and the getters read from
 * the map.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.metadata.AppMetadata;
import com.melvitix.sg.repository.AppRepostiory;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class AppRegistry implements Refreshable {
    /**
     * Concurrent, so lookups may run while update or delete change entries; the key is the stored
     * value's own app id in both init and update.
     */
    public ConcurrentHashMap<String,AppMetadata > map = new ConcurrentHashMap<>();
    @Autowired
    AppRepostiory appRepostiory;

    @PostConstruct
    private void init(){
        List<AppMetadata> appList=appRepostiory.getAppList();
        // 当第一次启动时，不存在任何的元数据
        if(appList==null){
            return;
        }
        for (AppMetadata appMetadata :appList){
            map.put(appMetadata.getAppId(),appMetadata);
        }
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        // A null result leaves any cached entry in place; only delete removes entries.
        AppMetadata appMetadata=appRepostiory.getAppByid(id);
        if(appMetadata==null) {
            return;
        }

        map.put(appMetadata.getAppId(),appMetadata);
    }

    @Override
    public void delete(String id) {
        map.remove(id);
    }

    /**
     * Scans every entry, so the cost grows with the number of apps. If several apps share a code,
     * the one returned depends on map iteration order; returns null when none matches.
     */
    public AppMetadata getByAppcode(String appcode){
        for (Map.Entry<String, AppMetadata> entry : map.entrySet()) {
            if (entry.getValue().getAppCode().equals(appcode)) {
                return  entry.getValue();
            }
        }
        return null;
    }

    public AppMetadata getByAppid(String appid){
        return map.get(appid);
    }

}
