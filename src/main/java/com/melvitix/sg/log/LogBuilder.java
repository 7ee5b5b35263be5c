/*
 * Contract for obtaining an SLF4J logger by name, implemented by LogBuilderImpl.
 */
package com.melvitix.sg.log;

import org.slf4j.Logger;

/**
 * 日志生成接口
 */
public interface LogBuilder {
    Logger getLogger(String name);
}
