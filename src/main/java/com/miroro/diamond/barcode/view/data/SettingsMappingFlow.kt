/*
 * Exposes stored preferences as a flow of settings by wrapping the downstream collector in
 * SettingsMappingCollector, so each snapshot is converted before delivery.
 */
package com.miroro.diamond.barcode.view.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public class SettingsMappingFlow(private val upstream: Flow<Preferences>) : Flow<BarcodeSettings> {
    /**
     * Nothing runs until collect is called, and each call starts a fresh collection of the
     * upstream flow.
     */
    override suspend fun collect(collector: FlowCollector<BarcodeSettings>) {
        upstream.collect(
            SettingsMappingCollector(collector),
        )
    }
}

/**
 * The stored preferences as [BarcodeSettings], one per change.
 */
internal fun Flow<Preferences>.mappedSettings(): Flow<BarcodeSettings> = SettingsMappingFlow(this)
