/*
 * Writes the multi-scan flag. The transform captures the value, so the write runs whenever the
 * lambda is invoked.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setUseMultiScan(useMultiScan: Boolean) {
    this[KEY_USE_MULTI_SCAN] = useMultiScan
}

internal fun saveUseMultiScanTransform(useMultiScan: Boolean): suspend (MutablePreferences) -> Unit =
    { it.setUseMultiScan(useMultiScan) }
