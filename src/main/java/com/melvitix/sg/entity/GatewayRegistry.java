/*
 * Holds gateway metadata keyed by gateway id, loaded in full after injection and kept current
 * through update and delete. getGatewayByUrl finds an enabled gateway by its code and throws when
 * none matches instead of returning null.
 */
package com.melvitix.sg.entity;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.log.Log;
import com.melvitix.sg.metadata.GatewayMetadata;
import com.melvitix.sg.repository.GatewayRepository;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Manage gateway metadata
 */
public  class GatewayRegistry implements Refreshable {

    private final Map<String, GatewayMetadata> map = new ConcurrentHashMap<>();

    @Autowired
    private GatewayRepository repository;

    @Log
    private Logger logger;

    @PostConstruct
    private void init() {
        List<GatewayMetadata> list = repository.getGatewayList();
        if(list == null) {
            return;
        }
        for(GatewayMetadata metadata : list) {
            map.put(metadata.getId(), metadata);
        }
    }

    /**
     * Linear scan over all gateways. A gateway whose code matches but whose status is not ENABLED
     * is skipped, so a disabled gateway gives the same NoSuchElementException as an unknown code.
     */
    public GatewayMetadata getGatewayByUrl(String code) {
        for (Map.Entry<String, GatewayMetadata> entry : map.entrySet()) {
            GatewayMetadata metadata = entry.getValue();
            // gateway status should be enabled
            if (metadata.getCode().equals(code)&&GatewayMetadata.Status.ENABLED==metadata.getStatus()) {
                return metadata;
            }
        }
        throw new NoSuchElementException("the specified gateway does not exist");
    }

    @Override
    public void delete(String id) {
        map.remove(id);
    }

    @Override
    public void update(String id) {
        // A null lookup leaves the cached gateway in place.
        GatewayMetadata metadata = repository.getGatewayById(id);
        if(metadata == null) {
            return;
        }
        // Keyed by the id argument, whereas init keys by metadata.getId().
        map.put(id, metadata);
    }
}
