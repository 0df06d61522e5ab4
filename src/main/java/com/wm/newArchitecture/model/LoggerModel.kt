/*
 * Per-session logging state; enabled flag, correlation ID and app name are mutable, and timestamps
 * default to 0.
 */
package com.wm.newArchitecture.model

import java.util.UUID

data class LoggerModel(
    val sessionId: UUID,
    var enabled: Boolean?,
    var correlationId: String?,
    var featureAppName: String?,
    val scanInitiateTimestamp: Long? = 0,
    val lastScanTimestamp: Long? = 0,
)
