/*
 * Wraps the data capture flag in a suspend step that writes it to mutable preferences under the
 * data capture key when invoked.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

private class SaveEnableDataCapture(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        p1.set(KEY_USE_DATA_CAPTURE, value)
    }
}

internal fun saveEnableDataCaptureTransform(value: Boolean): suspend (MutablePreferences) -> Unit =
    SaveEnableDataCapture(value)
