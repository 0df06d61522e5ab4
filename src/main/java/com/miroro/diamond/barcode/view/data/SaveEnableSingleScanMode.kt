/*
 * Writes the single-scan flag into mutable preferences, either directly or through a returned
 * lambda shaped like DataStore's edit transform.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setEnableSingleScanMode(enabled: Boolean) {
    this[KEY_ENABLE_SINGLE_SCAN] = enabled
}

internal fun saveEnableSingleScanModeTransform(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it.setEnableSingleScanMode(enabled) }
