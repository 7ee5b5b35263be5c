/*
 * Caches module metadata keyed by module id. init loads every module after injection, update
 * reloads one from the repository, delete drops one, and getMdoduleById reads the map.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.metadata.ModuleMetadata;
import com.melvitix.sg.repository.ModuleRespostiory;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;

public class ModuleRegistry implements Refreshable {
    // keyed by module id
    private ConcurrentHashMap<String,ModuleMetadata> map=new ConcurrentHashMap<>();
    @Autowired
    ModuleRespostiory moduleRespostiory;

    @PostConstruct
    private void init(){
        List<ModuleMetadata> moduleMetadataList=moduleRespostiory.getModuleList();
        // 当第一次启动时，不存在任何的元数据
        if(moduleMetadataList==null){
            return;
        }
        for(ModuleMetadata moduleMetadata:moduleMetadataList){
            map.put(moduleMetadata.getId(),moduleMetadata);
        }
    }

    @Override
    public void update(String id) throws IOException, SQLException {
        // When the module is not found the old entry stays cached; only delete removes it.
        ModuleMetadata moduleMetadata=moduleRespostiory.getModuleById(id);
        if(moduleMetadata==null) {
            return;
        }
        map.put(id,moduleMetadata);
    }

    @Override
    public void delete(String id) {
        map.remove(id);
    }

    /**
     * Returns null for an id that is not cached; the repository is not consulted.
     */
    public ModuleMetadata getMdoduleById(String id){
        return map.get(id);
    }
}
