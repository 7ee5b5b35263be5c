/*
 * Builds Logback loggers that each write to their own rolling file and caches them by name. The
 * file size limit, level and retention come from static fields set by Spring @Value setters. Those
 * values are read only when a logger is built, so the setters need to have run before the first
 * getLogger call. getLogger checks the shared map and calls buildLogger only when the name is not
 * yet cached.
 */
package com.melvitix.sg.log;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;
import ch.qos.logback.core.util.OptionHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

public class LogBuilderImpl implements LogBuilder {
    private static final Map<String, ch.qos.logback.classic.Logger> map = new ConcurrentHashMap<String, ch.qos.logback.classic.Logger>();
    public static FileSize size;
    public static ch.qos.logback.classic.Level level;
    public static int maxHistory;

    /**
     * 构建按日期和大小滚动输出到文件的日志对象
     *
     * @param loggerName
     */
    private ch.qos.logback.classic.Logger buildLogger(String loggerName) {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();

        // The Logback logger name is APP- plus the given name, for example APP-order. Additivity
        // is turned off so its events do not also reach ancestor appenders.
        ch.qos.logback.classic.Logger logger = loggerContext.getLogger("APP-" + loggerName);
        logger.setAdditive(false);

        RollingFileAppender appender = new RollingFileAppender();
        appender.setName("APP-" + loggerName);
        appender.setContext(loggerContext);
        appender.setAppend(true);
        appender.setPrudent(false);

        SizeAndTimeBasedRollingPolicy policy = new SizeAndTimeBasedRollingPolicy();
        // APPLOG_HOME is resolved against the logger context's variables. For the name order,
        // files become <home>/order/yyyyMMdd/order.N.log, rolling daily and by size with index N.
        String fileNamePattern = OptionHelper.substVars("${APPLOG_HOME}/" + loggerName + "/%d{yyyyMMdd}/" + loggerName + ".%i.log", loggerContext);

        policy.setMaxFileSize(size);
        policy.setMaxHistory(maxHistory);
        policy.setFileNamePattern(fileNamePattern);
        policy.setContext(loggerContext);
        policy.setParent(appender);
        // The policy and encoder are configured and started first. The appender starts last, after
        // both are attached.
        policy.start();

        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        // The MDC keys jnlId, uri and sequenceid print whatever values the logging thread has set.
        encoder.setPattern("%-20(%d{HH:mm:ss.SSS} [%thread] [%X{jnlId}] [%X{uri}] [%X{sequenceid}]) %-5level %logger{80} - %msg%n");
        encoder.start();
        appender.setRollingPolicy(policy);
        appender.setEncoder(encoder);
        appender.start();

        logger.addAppender(appender);
        logger.setLevel(level);

        return logger;
    }

    /**
     * 从配置文件获取size
     * 每个日志文件最大size
     *
     * @param size
     */
    @Value("${csii.gateway.log.maxsize}")
    public void setSize(String size) {
        // Parses sizes written like 10MB.
        LogBuilderImpl.size = FileSize.valueOf(size);
    }

    /**
     * 从配置文件获取level
     * 日志输出级别
     *
     * @param level
     */
    @Value("${csii.gateway.log.level}")
    public void setLevel(String level) {
        // Logback's toLevel falls back to DEBUG for an unrecognised name.
        LogBuilderImpl.level = ch.qos.logback.classic.Level.toLevel(level.toUpperCase());
    }

    /**
     * 从配置文件获取maxHistory
     * 日志最大保留天数
     *
     * @param maxHistory
     */
    @Value("${csii.gateway.log.maxHistory}")
    public void setMaxHistory(String maxHistory) {
        // A non-numeric value throws NumberFormatException.
        LogBuilderImpl.maxHistory = Integer.parseInt(maxHistory);
    }

    @Override
    public synchronized org.slf4j.Logger getLogger(String loggerName) {
        // Synchronized, so two callers never both build the same logger.
        ch.qos.logback.classic.Logger logger = map.get(loggerName);
        if (logger != null) {
            return logger;
        }
        logger = buildLogger(loggerName);
        // Each name is built at most once. Later calls return the cached logger, even if the
        // static settings have changed since.
        map.put(loggerName, logger);
        return logger;
    }
}
