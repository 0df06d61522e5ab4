/*
 * Wraps bounding box title options in a suspend edit step that writes the title value into mutable
 * preferences when invoked.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions

private class SaveBoundingBoxTitleOptions(
    private val value: BoundingBoxTitleOptions
):suspend (MutablePreferences)->Unit {
    override suspend fun invoke(p1: MutablePreferences) {
        // Stores titleVal, not the option's name.
        p1.set(KEY_BOUNDING_BOX_TITLE, value.titleVal)

    }
}

internal fun saveBoundingBoxTitleOptionsTransform(value: BoundingBoxTitleOptions): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxTitleOptions(value)
