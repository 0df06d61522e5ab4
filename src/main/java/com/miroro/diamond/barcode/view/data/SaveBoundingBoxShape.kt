/*
 * Packages a bounding box shape option as a suspend edit step, created by the factory, that stores
 * the shape's name in mutable preferences.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption

private class SaveBoundingBoxShape(
    private val value: BoundingBoxShapeOption
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {
        // Overwrites whatever shape name was saved before.
        p1.set(KEY_BOUNDING_BOX_SHAPE, value.name)
    }

}

internal fun saveBoundingBoxShapeTransform(value: BoundingBoxShapeOption): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxShape(value)
