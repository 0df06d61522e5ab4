/*
 * Turns a selected-marker style option into a suspend edit step; invoking it with mutable
 * preferences writes the option's name under the selected marker style key.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions

private class SaveBoundingBoxSelectedMarkerStyle(private val value: BoundingBoxSelectedMarkerOptions) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {
        // Each call overwrites the previous value; nothing is removed.
        p1.set(KEY_BOUNDING_BOX_SELECTED_MARKER_STYLE, value.name)
    }

}

internal fun saveBoundingBoxSelectedMarkerStyleTransform(value: BoundingBoxSelectedMarkerOptions): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxSelectedMarkerStyle(value)
