/*
 * Wraps a chosen marker icon option in a suspend step that, when run against mutable preferences,
 * records it under the icon style key.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions

private class SaveBoundingBoxMarkerIcon(private val value: BoundingBoxIconOptions) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {
        // Stores only the name, replacing any earlier value.
        p1.set(KEY_BOUNDING_BOX_MARKER_ICON_STYLE, value.name)
    }

}

internal fun saveBoundingBoxMarkerIconTransform(value: BoundingBoxIconOptions): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxMarkerIcon(value)
