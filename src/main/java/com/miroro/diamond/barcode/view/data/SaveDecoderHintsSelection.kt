/*
 * Turns a set of ZXing decoder hints into a suspend edit step that saves them as a set of name
 * strings.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints

private class SaveDecoderHintsSelection(private val value: Set<ZXingScannerHints>) :
    suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        // An empty selection saves an empty set rather than clearing the key.
        p1.set(KEY_BARCODE_DECODER_HINT, value.map { it.name }.toSet())
    }
}

internal fun saveDecoderHintsSelectionTransform(value: Set<ZXingScannerHints>): suspend (MutablePreferences) -> Unit =
    SaveDecoderHintsSelection(value)
