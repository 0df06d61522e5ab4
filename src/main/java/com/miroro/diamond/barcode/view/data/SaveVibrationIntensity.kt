/*
 * Stores the vibration intensity as its enum constant name rather than its ordinal, so reordering
 * the constants keeps stored values readable. The transform defers the write.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.view.model.feedback.VibrationIntensity

internal suspend fun MutablePreferences.setVibrationIntensity(intensity: VibrationIntensity) {
    this[KEY_VIBRATION_INTENSITY] = intensity.name
}

internal fun saveVibrationIntensityTransform(intensity: VibrationIntensity): suspend (MutablePreferences) -> Unit =
    { it.setVibrationIntensity(intensity) }
