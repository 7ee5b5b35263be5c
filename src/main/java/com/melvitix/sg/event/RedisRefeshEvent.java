/*
 * Builds a refresh event from a Redis message by decoding its body as UTF-8 and parsing it as
 * id,behavior.
 */
package com.melvitix.sg.event;

import java.io.UnsupportedEncodingException;

import org.springframework.data.redis.connection.Message;

/**
 * redis事件
 */
public class RedisRefeshEvent extends RefreshEvent {
    public RedisRefeshEvent(Message message) throws UnsupportedEncodingException {
        super(new String(message.getBody(), "UTF-8"));
    }
}
