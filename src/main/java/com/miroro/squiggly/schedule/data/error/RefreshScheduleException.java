package com.miroro.squiggly.schedule.data.error;

/**
 * Wrapper for any exception when trying to refresh the schedule.
 */
public class RefreshScheduleException extends Exception {

    /**
     * Keeps the failing exception as the cause so callers can still inspect the original failure.
     */
    public RefreshScheduleException(Exception e) {
        super(e);
    }
}
