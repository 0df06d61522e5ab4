package com.miroro.sumo.logging.structured_logging_assistant;

import java.util.HashMap;

/**
 * Wraps the shared log map and fills in message and details before logging.
 */
public class Result {
    private final HashMap<String, Object> logMap;

    public Result(HashMap<String, Object> logMap) {
        this.logMap = logMap;
    }

    /**
     Adds to the current LogMap 2 additional keys (details and message). If more logs should be added, use the
     option {@link Result#andDetails(String, HashMap)} to add those
     */
    public OptionalLog andDetails(String message) {
        this.createDetailsMap(message);
        return new OptionalLog(this.logMap);
    }

    /**
     Adds to the current LogMap 2 additional keys (details and message), with the additional logs stored
     under details
     */
    public OptionalLog andDetails(String message, HashMap<String, Object> additionalLogs) {
        this.createDetailsMap(message, additionalLogs);
        return new OptionalLog(this.logMap);
    }

    public OptionalLog andDetails(String message, Throwable throwable) {
        this.createDetailsMap(message);
        if (throwable != null) {
            // A null throwable yields the two-argument form, so no stack trace is attached.
            return new OptionalLog(this.logMap, throwable);
        } else {
            return new OptionalLog(this.logMap);
        }
    }

    public OptionalLog andDetails(String message, HashMap<String, Object> additionalLogs, Throwable throwable) {
        this.createDetailsMap(message, additionalLogs);
        if (throwable != null) {
            return new OptionalLog(this.logMap, throwable);
        } else {
            return new OptionalLog(this.logMap);
        }
    }

    /**
     * message is stored twice: at top level and inside a fresh details map, which replaces any
     * earlier details.
     */
    private void createDetailsMap(String message) {
        HashMap<String, Object> detailsMap = new HashMap<>();
        detailsMap.put(Keys.message.name(), message);
        this.logMap.put(Keys.details.name(), detailsMap);
        this.logMap.put(Keys.message.name(), message);
    }

    /**
     * The caller's additionalLogs map becomes details and gets a message key, so the caller's map
     * is changed; a null map throws.
     */
    private void createDetailsMap(String message, HashMap<String, Object> additionalLogs) {
        additionalLogs.put(Keys.message.name(), message);
        this.logMap.put(Keys.details.name(), additionalLogs);
        this.logMap.put(Keys.message.name(), message);
    }
}
