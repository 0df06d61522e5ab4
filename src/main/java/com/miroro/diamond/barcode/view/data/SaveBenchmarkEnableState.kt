/*
 * Wraps a Boolean in a suspend edit step that writes it into mutable preferences when invoked,
 * exposed only through the factory.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.MutablePreferences

private class SaveBenchmarkEnableState(
    private val value: Boolean
) : suspend (MutablePreferences)->Unit {

    override suspend fun invoke(p1: MutablePreferences) {

        // Overwrites any earlier value under this key.
        p1.set(KEY_ENABLE_SESSION_CAPTURE,value)
    }
}

internal fun saveBenchmarkEnableStateTransform(value: Boolean): suspend (MutablePreferences) -> Unit =
    SaveBenchmarkEnableState(value)
