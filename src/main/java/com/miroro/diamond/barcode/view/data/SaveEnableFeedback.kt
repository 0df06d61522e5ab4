/*
 * Wraps the feedback flag in a suspend edit step that stores the Boolean under the feedback key
 * when applied to mutable preferences.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

private class SaveEnableFeedback(
    private val value: Boolean
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        p1.set(KEY_USE_FEEDBACK, value)
    }
}

internal fun saveEnableFeedbackTransform(value: Boolean): suspend (MutablePreferences) -> Unit =
    SaveEnableFeedback(value)
