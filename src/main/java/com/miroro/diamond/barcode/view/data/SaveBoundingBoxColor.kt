/*
 * Captures a bounding box colour option and returns, through the factory, a suspend step that
 * writes it into mutable preferences.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions

private class SaveBoundingBoxColor(
private val value: BoundingBoxColorOptions
):suspend (MutablePreferences)->Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        // Saves the name string, since preferences cannot hold the option object itself.
        p1.set(KEY_BOUNDING_BOX_COLOR,value.name)
    }
}

internal fun saveBoundingBoxColorTransform(value: BoundingBoxColorOptions): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxColor(value)
