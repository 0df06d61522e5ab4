/*
 * Lower-case constants, so name() gives 'success' or 'error' as text.
 */
package com.miroro.sumo.logging.structured_logging_assistant;

/** The outcome an entry records for its action. */
public enum State {
    success,
    error
}
