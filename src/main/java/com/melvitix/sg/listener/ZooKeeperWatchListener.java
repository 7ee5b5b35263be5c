/*
 * Watches a ZooKeeper subtree with a Curator TreeCache and posts each changed node's content on
 * the EventBus as a ZookeeperRefreshEvent. start builds and starts the cache with this object as
 * its listener, and close shuts the cache down. The running flag lets each call take effect once
 * per start/close cycle, so repeated or concurrent calls do nothing, and start can run again after
 * close.
 */
package com.melvitix.sg.listener;

import com.melvitix.sg.event.ZookeeperRefreshEvent;
import com.melvitix.sg.log.Log;
import com.google.common.eventbus.EventBus;

import java.io.Closeable;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.recipes.cache.TreeCache;
import org.apache.curator.framework.recipes.cache.TreeCacheEvent;
import org.apache.curator.framework.recipes.cache.TreeCacheListener;
import org.apache.curator.utils.CloseableUtils;
import org.slf4j.Logger;
import org.springframework.util.ReflectionUtils;

/**
 * zookeeper监听类
 */
public class ZooKeeperWatchListener implements Closeable, TreeCacheListener {
    @Log
    protected Logger logger;
    private AtomicBoolean running = new AtomicBoolean(false);
    private final CuratorFramework client;
    private final EventBus eventBus;
    private final String path;
    private TreeCache cache;

    public ZooKeeperWatchListener(CuratorFramework client, String path, EventBus eventBus) {
        this.client = client;
        // A path without a leading slash gets one, so config becomes /config.
        if (!path.startsWith("/")) {
            this.path = "/" + path;
        } else {
            this.path = path;

        }
        this.eventBus = eventBus;

    }

    /**
     * 开启监听
     */
    @PostConstruct
    public void start() {
        if (this.running.compareAndSet(false, true)) {
            try {
                cache = TreeCache.newBuilder(client, path).build();
                cache.getListenable().addListener(this);
                cache.start();
                logger.info("listener for path " + path + " is registered");
            } catch (Exception ex) {
                logger.error("Error initializing listener for path " + path, ex);
                // The failure is logged and rethrown unchecked. running stays true, so a later
                // start call does nothing.
                ReflectionUtils.rethrowRuntimeException(ex);
            }
        }
    }

    /**
     * 关闭监听
     */
    @Override
    @PreDestroy
    public void close() {
        if (this.running.compareAndSet(true, false)) {
            CloseableUtils.closeQuietly(cache);
        }
    }

    @Override
    public void childEvent(CuratorFramework client, TreeCacheEvent event) throws Exception {
        TreeCacheEvent.Type eventType = event.getType();
        // Only data changes on existing nodes are forwarded. Additions, removals and connection
        // events are ignored.
        if (eventType == TreeCacheEvent.Type.NODE_UPDATED) {
            logger.info("{} EVENT FIRED ON PATH {}", eventType, event.getData().getPath());
            eventBus.post(new ZookeeperRefreshEvent(event));
        }
    }

}
