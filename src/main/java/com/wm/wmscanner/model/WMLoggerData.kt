/*
 * Holds the session ID, the timestamps and optional IDs passed to the scanner logger.
 */
package com.wm.wmscanner.model

import java.util.UUID

data class WMLoggerData(
  val sessionId: UUID,
  val scanInitiateTimestamp: Long,
  val lastScanTimestamp: Long,
  val correlationId: String?,
  val featureAppName: String?
)
