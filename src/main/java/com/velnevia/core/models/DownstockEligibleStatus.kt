/*
 * Maps integer codes to downstock statuses.
 */
package com.velnevia.core.models

/**
 * Constants for downstock status values.
 */

enum class DownstockEligibleStatus(private val code: Int) {
  NON_DOWNSTOCK(1),
  EXTRA_SCANNED(2);
  companion object {
    /**
     * Only 1 yields NON_DOWNSTOCK; every other code, such as 0 or 5, falls back to EXTRA_SCANNED.
     */
    fun from(code: Int): DownstockEligibleStatus {
      return when (code) {
        1 -> NON_DOWNSTOCK
        else -> EXTRA_SCANNED
      }
    }
  }
}
