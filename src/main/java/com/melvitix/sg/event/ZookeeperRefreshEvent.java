/*
 * Builds a refresh event from a Curator tree-cache event by decoding the changed node's data as
 * UTF-8 and parsing it as id,behavior.
 */
package com.melvitix.sg.event;

import java.io.UnsupportedEncodingException;

import org.apache.curator.framework.recipes.cache.TreeCacheEvent;

/**
 * Zookeeper缓存事件
 */
public class ZookeeperRefreshEvent extends RefreshEvent {
    public ZookeeperRefreshEvent(TreeCacheEvent event) throws UnsupportedEncodingException {
        super(new String(event.getData().getData(), "UTF-8"));
    }
}
