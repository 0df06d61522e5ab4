/*
 * Writes the vibration duration in milliseconds as a Long without validation, so zero or negative
 * values are stored exactly as given.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setVibrationDurationInMS(durationInMs: Long) {
    this[KEY_VIBRATION_DURATION_IN_MS] = durationInMs
}

internal fun saveVibrationDurationInMSTransform(durationInMs: Long): suspend (MutablePreferences) -> Unit =
    { it.setVibrationDurationInMS(durationInMs) }
