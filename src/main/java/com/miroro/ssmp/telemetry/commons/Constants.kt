/*
 * Holds shared settings for the telemetry module: network timeouts and request delay, screen-view
 * event keys, database and WorkManager names, and SQL queries with named parameters. The queries
 * select, count and delete events relative to a last-send timestamp.
 */
package com.miroro.ssmp.telemetry.commons

@SuppressWarnings("Miscellaneous")
object Constants {
    const val CONNECT_TIMEOUT_IN_MILLIS = 15000L
    const val SOCKET_TIMEOUT_IN_MILLIS = 15000L
    const val REQUEST_TIMEOUT_IN_MILLIS = 30000L
    const val REQUEST_DELAY_IN_MILLIS = 200L

    const val EVENT_SCREEN_VIEW = "screen_view"
    const val EVENT_PARAM_SCREEN_NAME = "screen_name"
    const val EVENT_PARAM_ACTIVITY_NAME = "screen_class"

    const val MESSAGE_INVALID_USER_DATA = "Invalid user data received"

    /**
     * Sentinel that isUserDataValid treats as missing data.
     */
    const val KEY_NOT_FOUND = "NOT_FOUND"

    const val DATABASE_NAME = "ssmp-telemetry-database"
    const val EVENT_SEND_PERIODIC_WORK_PERIOD_IN_MINUTES: Long = 15
    const val EVENT_SEND_PERIODIC_WORK_NAME = "ssmp-telemetry-periodic-work"
    const val HTTP_CLIENT_INJECT_NAME = "ssmp-telemetry-http-client"
    const val WORK_MANAGER_INJECT_NAME = "ssmp-telemetry-work-manager"

    /**
     * Selects events newer than lastSendTimestamp, oldest first. DELETE_EVENTS_QUERY removes the
     * rest (timestamp <= lastSendTimestamp), so the two split the table at one point.
     */
    const val GET_ALL_EVENTS_QUERY = "SELECT * FROM Event WHERE timestamp > :lastSendTimestamp ORDER BY timestamp ASC"
    const val GET_EVENTS_COUNT_QUERY = "SELECT COUNT(*) FROM Event WHERE timestamp > :lastSendTimestamp"

    const val DELETE_EVENT_QUERY = "DELETE FROM Event WHERE id in (:idList)"
    const val DELETE_EVENTS_QUERY = "DELETE FROM Event WHERE timestamp <= :lastSendTimestamp"
}
