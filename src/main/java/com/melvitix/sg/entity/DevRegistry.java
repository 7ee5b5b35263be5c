/*
 * Caches developer metadata keyed by developer id, each entry carrying, for every app the
 * developer is linked to, that app's permission list. init builds all entries after injection and
 * update rebuilds one, both by asking the repository for the developer's app ids and then for one
 * permission list per app id. delete drops an entry and getDevByDevId reads it.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.log.Log;
import com.melvitix.sg.metadata.DevMetadata;
import com.melvitix.sg.repository.DevRepository;

import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 维护开发者列表
 */
public class DevRegistry implements Refreshable {

    /**
     * Concurrent map so reads can run alongside update and delete; each put replaces the previous
     * value whole.
     */
    private final Map<String, DevMetadata> devs = new ConcurrentHashMap<>();
    private final ReentrantReadWriteLock lock= new ReentrantReadWriteLock();
    @Log
    private Logger logger;
    @Autowired
    DevRepository devRepository;

    @PostConstruct
    private void init(){
        List<DevMetadata> devList = devRepository.getDevList();
        // 当第一次启动时，不存在任何的元数据
        if(devList==null){
            return;
        }
        for(DevMetadata devMetadata:devList){
            String devId=devMetadata.getDevId();
            // Built fresh for each developer and filled before it is set and published, so a
            // lookup does not see a half-filled permission map.
            Map<String,List<Map<String,String>>> permissionMap=new HashMap<>();
            // One repository call for the app ids plus one per app id, so a developer linked to 3
            // apps costs 4 queries here.
            List<String> appids=devRepository.getAppidsById(devMetadata.getDevId());
            for (String appId:appids){
                List<Map<String,String>> permissionList=devRepository.getDevPermisonList(devId,appId);
                permissionMap.put(appId,permissionList);
            }
            devMetadata.setAppIds(permissionMap);
            devs.put(devMetadata.getDevId(),devMetadata);
        }
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        DevMetadata devMetadata=devRepository.getDevById(id);

        // A developer missing from the repository leaves any cached entry untouched.
        if(devMetadata==null) {
            return;
        }

        String devId=devMetadata.getDevId();
        Map<String,List<Map<String,String>>> permissionMap=new HashMap<>();
        // Same assembly as init. The whole permission map is replaced, so apps unlinked since the
        // last load drop out of the entry.
        List<String> appids=devRepository.getAppidsById(devMetadata.getDevId());
        for (String appId:appids){
            List<Map<String,String>> permissionList=devRepository.getDevPermisonList(devId,appId);
            permissionMap.put(appId,permissionList);
        }
        devMetadata.setAppIds(permissionMap);
        devs.put(devMetadata.getDevId(),devMetadata);
    }

    @Override
    public void delete(String id) {
        devs.remove(id);
    }

    public DevMetadata getDevByDevId(String devid){
        return devs.get(devid);
    }

}
