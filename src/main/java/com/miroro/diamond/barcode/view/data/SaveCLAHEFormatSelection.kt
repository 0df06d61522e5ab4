/*
 * Holds a CLAHE format choice and, via the factory, yields a suspend step that records its name
 * under the decoder CLAHE hint format key.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.CLAHEFormat

private class SaveCLAHEFormatSelection(private val value: CLAHEFormat) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        p1.set(KEY_DECODER_CLAHE_HINT_FORMAT, value.name)
    }
}

internal fun saveCLAHEFormatSelectionTransform(value: CLAHEFormat): suspend (MutablePreferences) -> Unit =
    SaveCLAHEFormatSelection(value)
