/*
 * Severity choices passed to OptionalLog.thenComposeWith when an entry is composed.
 */
package com.miroro.sumo.logging.structured_logging_assistant;

/** Log levels, lowest first (Configuration ranks them in this order). */
public enum LogLevel {
    trace,
    debug,
    info,
    warn,
    error
}
