/*
 * Sends one structured log entry to Timber and, when allowed, to the remote Entry.ssLogger. A
 * constructor stores the level and the map and pulls the tag out of the map. andLog then adds the
 * throwable's stack trace under details, picks the Timber call for the level, and checks
 * Configuration.canPublish before the remote send. The sent flag records only that andLog reached
 * its end.
 */
package com.miroro.sumo.logging.structured_logging_assistant;

import android.util.Log;

import java.util.HashMap;

import timber.log.Timber;

public class Compose {
    private LogLevel logLevel;
    private HashMap<String, Object> logMap;
    private String tag;
    private Throwable throwable;
    private boolean sent;
    private final Configuration configuration = Configuration.getInstance();

    public Compose(LogLevel logLevel, HashMap<String, Object> logMap) {
        this.init(logLevel, logMap);
        this.sent = false;
    }

    public Compose(LogLevel logLevel, HashMap<String, Object> logMap, Throwable throwable) {
        this.init(logLevel, logMap);
        this.throwable = throwable;
        this.sent = false;
    }

    private void init(LogLevel logLevel, HashMap<String, Object> logMap) {
        this.logLevel = logLevel;
        // remove takes the tag out of the caller's map, so it is not repeated in the logged text.
        // When no tag key is present, tag is null.
        this.tag = (String) logMap.remove(Keys.tag.name());
        this.logMap = logMap;
    }

    public void andLog() {
        // Timber.tag applies only to the next Timber log call, so it has to come directly before
        // the level switch.
        Timber.tag(tag);
        // This must run before the switch so the stack trace is already in logMap for both
        // Timber's text and the remote map.
        if (this.throwable != null) addErrorToLogMap();

        switch (this.logLevel) {
            case error:
                Timber.e(this.throwable, logMap.toString());
                if (shouldLogToRemote(logLevel)) {
                    Entry.ssLogger.e(tag, "", logMap);
                }
                break;
            case warn:
                Timber.w(this.throwable, logMap.toString());
                if (shouldLogToRemote(logLevel)) {
                    Entry.ssLogger.w(tag, "", logMap);
                }
                break;
            case info:
                // The info and debug levels pass no throwable to Timber. A trace appears for them
                // only through the details entry added above.
                Timber.i(logMap.toString());
                if (shouldLogToRemote(logLevel)) {
                    Entry.ssLogger.i(tag, "", logMap);
                }
                break;
            case debug:
                Timber.d(logMap.toString());
                if (shouldLogToRemote(logLevel)) {
                    Entry.ssLogger.d(tag, "", logMap);
                }
                break;
            // Remaining levels, such as trace, go only to Timber's verbose output and never to the
            // remote logger.
            default:
                Timber.v(logMap.toString());
                break;
        }

        // This is reached only on a normal return. If a logger call throws, sent stays false.
        this.sent = true;
    }

    /*
    Does the ssLogger exist and does the log level match the what we want to track?
     */
    private boolean shouldLogToRemote(LogLevel logLevel) {
        // For example, with the default threshold info (order 2), warn (3) is published and debug
        // (1) is held back.
        return Entry.ssLogger != null && configuration.canPublish(logLevel);
    }

    private void addErrorToLogMap() {
        if (this.throwable != null) {
            HashMap<String, Object> detailsMap;
            // This is an unchecked cast that expects the HashMap stored by Result.andDetails. A
            // details value of another type would throw ClassCastException here.
            detailsMap = (HashMap<String, Object>) this.logMap.get(Keys.details.name());

            if (detailsMap != null) {
                detailsMap.put(Keys.error.name(), Log.getStackTraceString(this.throwable));
                this.logMap.put(Keys.details.name(), detailsMap);
            } else {
                // Without a details map, the stack trace is printed only locally through Timber
                // and is missing from the remote entry.
                Timber.e("Failed to add %s=%s to splunk log. detailsMap=%s", Keys.error.name(), Log.getStackTraceString(this.throwable), detailsMap);
            }
        }
    }

    public HashMap<String, Object> getLogMap() {
        return logMap;
    }

    public String getTag() {
        return tag;
    }

    public LogLevel getLogLevel() {
        return logLevel;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isSent() {
        return sent;
    }
}
