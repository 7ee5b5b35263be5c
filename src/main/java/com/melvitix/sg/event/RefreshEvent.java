/*
 * Parses a text message of the form id,behavior into an immutable event. The first comma-separated
 * field is the id, and the second is a behavior code where 0 means delete and 1 means update.
 */
package com.melvitix.sg.event;

import com.google.common.base.Splitter;

import java.util.List;

/**
 * 缓存事件刷新类
 */
public class RefreshEvent {
    private final String id;
    private final Behavior behavior;

    /**
     * 解析消息，格式为 id,behavior
     *
     * @param message
     */
    public RefreshEvent(String message) {
        try {
            if (null == message)
                throw new IllegalArgumentException("Illegal Event Data");
            // Pieces are trimmed and empty ones dropped, so " a , 1 " gives id a and UPDATE. A
            // message with fewer than two pieces fails at get(1).
            List<String> list = Splitter.on(",").omitEmptyStrings().trimResults().splitToList(message);
            this.id = list.get(0);
            this.behavior = Behavior.value(list.get(1));
        } catch (Exception e) {
            // Every failure, including the null check and an unknown behavior code, reaches the
            // caller as a RuntimeException wrapping the cause.
            throw new RuntimeException(e);
        }
    }

    public String getId() {
        return id;
    }

    public Behavior getBehavior() {
        return behavior;
    }

    @Override
    public String toString() {
        return "RefreshEvent{" +
                "id='" + id + '\'' +
                ", behavior=" + behavior +
                '}';
    }

    public enum Behavior {
        DELETE("0"),
        UPDATE("1");

        private String code;

        Behavior(String code) {
            this.code = code;
        }

        public static Behavior value(String text) {
            for (Behavior behavior : values()) {
                if (behavior.code.equals(text)) {
                    return behavior;
                }
            }
            throw new UnsupportedOperationException(text);
        }

        @Override
        public String toString() {
            // Prints both the code and the name, for example 1:UPDATE.
            return code + ":" + name();
        }
    }

}
