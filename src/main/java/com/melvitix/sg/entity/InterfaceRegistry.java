/*
 * Caches interface metadata keyed by interface id, each entry holding its list of API packets.
 * init loads all interfaces and then the packet list of each, update reloads one interface with
 * its packets, and delete drops it. Lookups find an interface by code and version, or a packet
 * inside a cached interface by field id.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.metadata.ApiPacketMetadata;
import com.melvitix.sg.metadata.InterfaceMetadata;
import com.melvitix.sg.repository.InterfaceRepostiory;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class InterfaceRegistry implements Refreshable {
    // keyed by interface id
    private ConcurrentHashMap<String,InterfaceMetadata> map=new ConcurrentHashMap<>();
    @Autowired
    InterfaceRepostiory interfaceRepostiory;

    @PostConstruct
    private void init(){
        List<InterfaceMetadata> interfaceList=interfaceRepostiory.getInterfaceList();
        // 当第一次启动时，不存在任何的元数据
        if(interfaceList==null){
            return;
        }
        for(InterfaceMetadata interfaceMetadata:interfaceList){
            // One packet query per interface, so 10 interfaces mean 11 repository calls at
            // startup.
            List<ApiPacketMetadata> packetList=interfaceRepostiory.getPacketList(interfaceMetadata.getId());
            interfaceMetadata.setApiPackets(packetList);
            map.put(interfaceMetadata.getId(),interfaceMetadata);
        }
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        InterfaceMetadata interfaceMetadata=interfaceRepostiory.getInterfaceByid(id);
        List<ApiPacketMetadata> apiPackets=interfaceRepostiory.getPacketList(id);
        // When the interface no longer exists the cached entry stays, and the packet list fetched
        // above goes unused.
        if(interfaceMetadata==null) {
            return;
        }
        interfaceMetadata.setApiPackets(apiPackets);
        // Replaces the whole entry, packet list included.
        map.put(id,interfaceMetadata);
    }

    @Override
    public void delete(String id) {
        map.remove(id);
    }

    /**
     * Linear scan; code and version must both be equal. Returns null when none matches, and the
     * first match in iteration order if several do.
     */
    public InterfaceMetadata getInterfaceByUriAndVersion(String interfaceCode, String version){
        for (Map.Entry<String, InterfaceMetadata> entry : map.entrySet()) {
            if (entry.getValue().getCode().equals(interfaceCode)&&entry.getValue().getVersion().equals(version)) {
                return  entry.getValue();
            }
        }
        return null;
    }

    /**
     * The interface must already be cached: for an unknown interfaceid, map.get returns null and
     * the next line throws a NullPointerException. parentId is compared with each packet's field
     * id, and the first match or null is returned.
     */
    public ApiPacketMetadata getApiPacketByParentId(String interfaceid,String parentId){
        InterfaceMetadata interfaceMetadata=map.get(interfaceid);
        List<ApiPacketMetadata> apiPacketMetadataList=interfaceMetadata.getApiPackets();
        for(ApiPacketMetadata apiPacketMetadata:apiPacketMetadataList){
            if(apiPacketMetadata.getFieldId().equals(parentId)){
                return apiPacketMetadata;
            }
        }
        return null;
    }
}
