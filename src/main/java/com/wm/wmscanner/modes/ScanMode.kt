/*
 * Scan distance modes taken by setPreferredScannerMode; the string for FULL_RANGE contains an
 * underscore.
 */
package com.wm.wmscanner.modes

enum class ScanMode(val mode: String) {
    NEAR("near"),
    FAR("far"),
    FULL_RANGE("full_range")
}
