/*
 * Registers itself on the given Guava EventBus when constructed and logs a warning for each event
 * that the bus reports as having no subscriber.
 */
package com.melvitix.sg.event;

import com.melvitix.sg.log.Log;
import com.google.common.eventbus.DeadEvent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;

/**
 * 无订阅者事件的订阅类
 */
public class DeadEventSubscriber {
    @Log
    Logger logger;

    public DeadEventSubscriber(EventBus eventBus) {
        eventBus.register(this);
    }

    @Subscribe
    public void subscribe(DeadEvent event) {
        logger.warn("No subscribers for " + event.getEvent());
    }

}
