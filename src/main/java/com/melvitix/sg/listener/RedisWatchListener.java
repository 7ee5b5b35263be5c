/*
 * Receives Redis pub/sub messages through Spring Data's MessageListener and logs their channel and
 * body. It then reposts each message on the Guava EventBus as a RedisRefeshEvent, where a
 * RefreshEvent subscriber can act on it.
 */
package com.melvitix.sg.listener;

import com.melvitix.sg.event.RedisRefeshEvent;
import com.melvitix.sg.log.Log;
import com.google.common.eventbus.EventBus;

import org.slf4j.Logger;
import org.springframework.data.redis.connection.Message;
import org.springframework.data.redis.connection.MessageListener;

public class RedisWatchListener implements Cloneable, MessageListener {
    @Log
    Logger logger;
    private final EventBus eventBus;


    public RedisWatchListener(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * 监听事件发送
     *
     * @param message
     * @param pattern
     */
    @Override
    public void onMessage(Message message, byte[] pattern) {
        // The log line decodes bytes with the platform default charset, while the event decodes
        // the body as UTF-8.
        logger.info("receive message form channel:" + new String(message.getChannel())
                + "\n" + "body:" + new String(message.getBody()));
        try {
            eventBus.post(new RedisRefeshEvent(message));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
