package com.miroro.sumo.logging.structured_logging_assistant;

import java.util.HashMap;
import java.util.Map;

/*
Singleton class that will be all the config options for the library!
 */
public class Configuration {
    /**
     * Lazy singleton without locking; two threads calling getInstance at once can each build one.
     */
    private static Configuration instance = null;
    private final Map<String, LogLevelOrder> logLevelMap = new HashMap<>();
    private LogLevelOrder defaultLogLevel;

    /**
     * Ranks go from trace 0 up to error 4; a level is published when its rank is at least the
     * default rank.
     */
    private Configuration() {
        logLevelMap.put(LogLevel.trace.name(), new LogLevelOrder(LogLevel.trace, 0));
        logLevelMap.put(LogLevel.debug.name(), new LogLevelOrder(LogLevel.debug, 1));
        logLevelMap.put(LogLevel.info.name(), new LogLevelOrder(LogLevel.info, 2));
        logLevelMap.put(LogLevel.warn.name(), new LogLevelOrder(LogLevel.warn, 3));
        logLevelMap.put(LogLevel.error.name(), new LogLevelOrder(LogLevel.error, 4));
        // Default is info at 2, so trace and debug are held back until the default is lowered.
        defaultLogLevel = LogLevelOrder.getDefaultLogLevelOrder();
    }

    public static Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    /* Sets the default log level with a String; unknown names are ignored
     */
    public void setDefaultLogLevel(String levelName) {
        // Matching is by lowercase name, so "WARN" and "warn" both select rank 3; a null name
        // throws.
        if (logLevelMap.containsKey(levelName.toLowerCase())) {
            defaultLogLevel = logLevelMap.get(levelName.toLowerCase());
        }
    }

    /*
     Sets the default log level with a LogLevel ENUM
     */
    public void setDefaultLogLevel(LogLevel levelName) {
        // Every LogLevel with an entry here maps to its rank; a level with no entry sets the
        // default to null, and canPublish then throws.
        defaultLogLevel = logLevelMap.get(levelName.name());
    }

    /**
     Sets the default log level directly from a LogLevelOrder.
     */
    public void setDefaultLogLevel(LogLevelOrder levelName) {
        this.defaultLogLevel = levelName;
    }

    public LogLevelOrder getDefaultLogLevel() {
        return this.defaultLogLevel;
    }


    /**
     Does this log level meet the specified criteria
     */
    public boolean canPublish(LogLevel logLevel) {
        // Example: default warn (3) lets error (4) pass and blocks info (2).
        if (logLevelMap.containsKey(logLevel.name())) {
            return logLevelMap.get(logLevel.name()).order >= defaultLogLevel.order;
        } else {
            // A level with no rank passes only while the default rank still equals info's 2.
            return defaultLogLevel.order == LogLevelOrder.getDefaultLogLevelOrder().order;
        }
    }

    /**
     * Pairs a log level with its ordering rank.
     */
    static class LogLevelOrder {
        final LogLevel logLevel;
        final int order;

        public LogLevelOrder(LogLevel level, int order) {
            this.logLevel = level;
            this.order = order;
        }

        public static LogLevelOrder getDefaultLogLevelOrder() {
            return new LogLevelOrder(LogLevel.info, 2);
        }
    }
}
