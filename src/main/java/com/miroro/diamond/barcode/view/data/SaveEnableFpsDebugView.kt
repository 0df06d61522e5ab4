/*
 * Wraps the FPS debug view flag in a suspend step that writes it into mutable preferences; the
 * private class is reachable only through the factory.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

private class SaveEnableFpsDebugView(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p1: MutablePreferences) {
        p1.set(KEY_ENABLE_FPS_DEBUG_VIEW, value)
    }

}

internal fun saveEnableFpsDebugViewTransform(value: Boolean): suspend (MutablePreferences) -> Unit =
    SaveEnableFpsDebugView(value)
