/*
 * Writes the flag for drawing the reticle crop rect under the debug-draw key, either directly or
 * through a deferred preferences lambda.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setShowReticleCropRectEnableState(enabled: Boolean) {
    this[KEY_ENABLE_DEBUG_DRAW_RETICLE_CROP_RECT] = enabled
}

internal fun saveShowReticleCropRectEnableStateTransform(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it.setShowReticleCropRectEnableState(enabled) }
