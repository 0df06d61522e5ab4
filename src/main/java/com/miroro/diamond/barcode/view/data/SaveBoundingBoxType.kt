/*
 * Converts a bounding box type into a suspend edit step; when run on mutable preferences it saves
 * the type's name under the type key.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.BoundingBoxType

private class SaveBoundingBoxType(
    private val value: BoundingBoxType
):suspend (MutablePreferences)->Unit {
    override suspend fun invoke(p1: MutablePreferences) {

        p1.set(KEY_BOUNDING_BOX_TYPE, value.name)
    }
}

internal fun saveBoundingBoxTypeTransform(value: BoundingBoxType): suspend (MutablePreferences) -> Unit =
    SaveBoundingBoxType(value)
