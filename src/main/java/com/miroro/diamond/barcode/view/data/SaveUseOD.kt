/*
 * Writes the object-detection flag under the barcode object detection model key, either directly
 * or through a lambda that captures the value.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setUseOD(useObjectDetection: Boolean) {
    this[KEY_USE_BARCODE_OBJECT_DETECTION_MODEL] = useObjectDetection
}

internal fun saveUseODTransform(useObjectDetection: Boolean): suspend (MutablePreferences) -> Unit =
    { it.setUseOD(useObjectDetection) }
