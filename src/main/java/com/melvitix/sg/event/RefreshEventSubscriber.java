/*
 * Registers itself on the EventBus at construction. For each RefreshEvent posted there, it calls
 * delete or update on the Refreshable with the event's id, depending on the behavior.
 */
package com.melvitix.sg.event;

import com.melvitix.sg.behavior.Refreshable;
import com.melvitix.sg.log.Log;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.IOException;
import java.sql.SQLException;

import org.slf4j.Logger;

/**
 * 缓存刷新订阅类
 * 订阅行为，删除和更新
 */
public class RefreshEventSubscriber {

    @Log
    Logger logger;
    private final EventBus eventBus;
    private final Refreshable refreshable;

    public RefreshEventSubscriber(EventBus eventBus, Refreshable refreshable) {
        this.eventBus = eventBus;
        this.refreshable = refreshable;
        this.eventBus.register(this);
    }

    /**
     * Guava's bus also delivers subclasses to this method, so Redis and ZooKeeper refresh events
     * arrive here as well.
     */
    @Subscribe
    public void subscribe(RefreshEvent event) throws SQLException, IOException {
        logger.info("{} EVENT FIRED", event);
        switch (event.getBehavior()) {
            case DELETE:
                refreshable.delete(event.getId());
                return;
            case UPDATE:
                refreshable.update(event.getId());
                return;
            default:
                return;
        }
    }
}
