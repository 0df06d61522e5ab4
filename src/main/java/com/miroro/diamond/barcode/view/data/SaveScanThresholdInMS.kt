/*
 * Writes the scan threshold as a millisecond Long, stored unchanged with no range check, either
 * directly or as an edit-transform lambda.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setScanThresholdInMS(scanThresholdInMs: Long) {
    this[KEY_SCAN_THRESHOLD_IN_MS] = scanThresholdInMs
}

internal fun saveScanThresholdInMSTransform(scanThresholdInMs: Long): suspend (MutablePreferences) -> Unit =
    { it.setScanThresholdInMS(scanThresholdInMs) }
