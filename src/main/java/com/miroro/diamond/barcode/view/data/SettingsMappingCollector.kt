/*
 * Adapts a settings collector so it can receive preferences: each emitted Preferences snapshot is
 * converted with toBarcodeSettings and forwarded downstream.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

public class SettingsMappingCollector(
    private val collector: FlowCollector<BarcodeSettings>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value.toBarcodeSettings())
    }
}
