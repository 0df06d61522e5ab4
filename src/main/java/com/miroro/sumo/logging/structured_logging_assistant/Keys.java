/*
 * Fixed key names for log map entries, turned into strings through name().
 */
package com.miroro.sumo.logging.structured_logging_assistant;

/** The keys of an entry's log map. */
public enum Keys {
    tag,
    action,
    result,
    message,
    details,
    error,
    correlationId
}
