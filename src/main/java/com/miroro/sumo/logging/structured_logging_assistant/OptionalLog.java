/*
 * Chains optional fields onto a log map, then hands that map and any throwable to Compose at a
 * chosen level. The and-methods write into the map given to the constructor, not into a copy, and
 * return this. thenComposeWith uses the Compose constructor that takes a throwable only when one
 * exists.
 */
package com.miroro.sumo.logging.structured_logging_assistant;

import java.util.HashMap;

/**
 * The optional parts of an entry (custom key-values, correlation id), before it is composed with a log level.
 */
public class OptionalLog {
    private final HashMap<String, Object> logMap;
    private final Throwable throwable;

    public OptionalLog(HashMap<String, Object> logMap) {
        this(logMap, null);
    }

    public OptionalLog(HashMap<String, Object> logMap, Throwable throwable) {
        this.logMap = logMap;
        this.throwable = throwable;
    }

    /** Adds each pair at the top level of the log map. */
    public OptionalLog andCustomKeyValues(HashMap<String, ?> customKeyValues) {
        // A key that is already present, correlationId included, is overwritten by the new value.
        this.logMap.putAll(customKeyValues);
        return this;
    }

    /** An empty id adds nothing. */
    public OptionalLog andAddCorrelationId(String correlationId) {
        if (correlationId != null && !correlationId.isEmpty()) {
            this.logMap.put(Keys.correlationId.name(), correlationId);
        }
        return this;
    }

    public Compose thenComposeWith(LogLevel logLevel) {
        if (throwable != null) {
            return new Compose(logLevel, logMap, throwable);
        }
        return new Compose(logLevel, logMap);
    }
}
