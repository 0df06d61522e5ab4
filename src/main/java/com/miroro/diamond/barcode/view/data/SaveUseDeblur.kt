/*
 * Writes the deblur flag under its key, either immediately or through a returned lambda applied
 * later.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setUseDeblur(useDeblur: Boolean) {
    this[KEY_USE_DEBLUR] = useDeblur
}

internal fun saveUseDeblurTransform(useDeblur: Boolean): suspend (MutablePreferences) -> Unit =
    { it.setUseDeblur(useDeblur) }
