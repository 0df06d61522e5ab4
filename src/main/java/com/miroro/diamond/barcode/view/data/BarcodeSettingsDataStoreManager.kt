/*
 * Keeps the scanner's settings in a Preferences DataStore, exposes them as a mapped flow, and
 * provides one suspending save per setting. Each save makes one dataStore.edit call: a few write
 * the key inline, and the rest pass a transform built from their argument. The per-barcode overlay
 * map is stored as one serialized string, so changing a single entry means reading, merging and
 * rewriting the whole map. Callers get an instance through getInstance, which shares one instance
 * while something still holds a strong reference to it.
 */
package com.miroro.diamond.barcode.view.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.BoundingBoxShapeOption
import com.miroro.diamond.barcode.core.domain.BoundingBoxType
import com.miroro.diamond.barcode.core.domain.CLAHEFormat
import com.miroro.diamond.barcode.core.domain.ScanArea
import com.miroro.diamond.barcode.core.domain.SmallAngleRotationFormat
import com.miroro.diamond.barcode.core.domain.ZXingScannerHints
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxOverlayData
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.MapSerializer
import com.miroro.diamond.barcode.view.model.feedback.VibrationIntensity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import java.lang.ref.WeakReference

/**
 * The constructor is private, so getInstance is the only way to build one.
 */
class BarcodeSettingsDataStoreManager private constructor(
    context: Context
) {
    /**
     * The application context is used so the DataStore does not keep an Activity alive.
     */
    private val dataStore = BarcodeDataStoreManager.getBarcodeSettingsDataStore(context.applicationContext)

    /**
     * The raw preference flow is kept so updateSingleBarcodeOverlay can read the serialized
     * overlay string directly, bypassing the settings mapping.
     */
    private val settingsFlow: Flow<Preferences> = dataStore.data

    // A fresh mapped flow over the raw preferences on every access
    val barcodeSettings
        get() = settingsFlow.mappedSettings()

    /**
     * Takes the first value the mapped flow emits, so it suspends until the DataStore has loaded.
     * It returns one snapshot, which later saves do not update.
     */
    suspend fun getBarcodeSettings(): BarcodeSettings {
        return barcodeSettings.first()
    }

    /**
     * Removes every key, so later reads get whatever the mapping supplies for absent keys.
     */
    suspend fun clearPreferences() {
        dataStore.edit { preferences ->
            preferences.clear()
        }
    }

    /**
     * Enum constants are stored by name as a string set, so order is not kept and repeated formats
     * collapse into one entry.
     */
    suspend fun saveBarcodeFormatSelection(barcodeFormatSet: Set<BarcodeFormat>) {
        dataStore.edit { preferences ->
            preferences[KEY_BARCODE_FORMAT_SELECTION] = barcodeFormatSet.map { it.name }.toSet()
        }
    }

    suspend fun saveBbBarcodeOverlay(bbBarcodeOverlayMap: Map<String, BoundingBoxOverlayData>) {
        // The whole map is serialized before the edit starts and overwrites any stored overlay
        // map, so entries absent from the argument are dropped.
        val serializedOverlayMap = MapSerializer.serialize(bbBarcodeOverlayMap)
        dataStore.edit { preferences ->
            preferences[KEY_BOUNDING_BOX_BARCODE_OVERLAY_MAP] = serializedOverlayMap
        }
    }

    /**
     * This save and the ones below it pass a prebuilt transform to edit, and the write finishes
     * before the call returns.
     */
    suspend fun saveBenchmarkEnableState(newState: Boolean) {
        dataStore.edit(saveBenchmarkEnableStateTransform(newState))
    }

    suspend fun saveBoundingBoxColor(boundingBoxColorOptions: BoundingBoxColorOptions) {
        dataStore.edit(saveBoundingBoxColorTransform(boundingBoxColorOptions))
    }

    suspend fun saveBoundingBoxMarkerIcon(boundingBoxIconOptions: BoundingBoxIconOptions) {
        dataStore.edit(saveBoundingBoxMarkerIconTransform(boundingBoxIconOptions))
    }

    suspend fun saveBoundingBoxSelectedMarkerStyle(boundingBoxSelectedMarkerOptions: BoundingBoxSelectedMarkerOptions) {
        dataStore.edit(saveBoundingBoxSelectedMarkerStyleTransform(boundingBoxSelectedMarkerOptions))
    }

    suspend fun saveBoundingBoxShape(boundingBoxOption: BoundingBoxShapeOption) {
        dataStore.edit(saveBoundingBoxShapeTransform(boundingBoxOption))
    }

    suspend fun saveBoundingBoxTitleOptions(boundingBoxTitleOptions: BoundingBoxTitleOptions) {
        dataStore.edit(saveBoundingBoxTitleOptionsTransform(boundingBoxTitleOptions))
    }

    suspend fun saveBoundingBoxType(boundingBoxType: BoundingBoxType) {
        dataStore.edit(saveBoundingBoxTypeTransform(boundingBoxType))
    }

    suspend fun saveCLAHEFormatSelection(claheFormat: CLAHEFormat) {
        dataStore.edit(saveCLAHEFormatSelectionTransform(claheFormat))
    }

    suspend fun saveDecoderHintsSelection(hintsSet: Set<ZXingScannerHints>) {
        dataStore.edit(saveDecoderHintsSelectionTransform(hintsSet))
    }

    suspend fun saveEnableDataCapture(newState: Boolean) {
        dataStore.edit(saveEnableDataCaptureTransform(newState))
    }

    suspend fun saveEnableFeedback(newState: Boolean) {
        dataStore.edit(saveEnableFeedbackTransform(newState))
    }

    suspend fun saveEnableFpsDebugView(newState: Boolean) {
        dataStore.edit(saveEnableFpsDebugViewTransform(newState))
    }

    suspend fun saveEnableSingleScanMode(newState: Boolean) {
        dataStore.edit(saveEnableSingleScanModeTransform(newState))
    }

    suspend fun saveScanAreaSelectionState(scanArea: ScanArea) {
        dataStore.edit(saveScanAreaSelectionStateTransform(scanArea))
    }

    suspend fun saveScanThresholdInMS(threshold: Long) {
        dataStore.edit(saveScanThresholdInMSTransform(threshold))
    }

    suspend fun saveShowReticleCropRectEnableState(newState: Boolean) {
        dataStore.edit(saveShowReticleCropRectEnableStateTransform(newState))
    }

    suspend fun saveSmallAngleRotationFormatSelection(format: SmallAngleRotationFormat) {
        dataStore.edit(saveSmallAngleRotationFormatSelectionTransform(format))
    }

    suspend fun saveUseDeblur(newState: Boolean) {
        dataStore.edit(saveUseDeblurTransform(newState))
    }

    suspend fun saveUseMultiScan(newState: Boolean) {
        dataStore.edit(saveUseMultiScanTransform(newState))
    }

    suspend fun saveUseOD(newState: Boolean) {
        dataStore.edit(saveUseODTransform(newState))
    }

    suspend fun saveVibrationDurationInMS(duration: Long) {
        dataStore.edit(saveVibrationDurationInMSTransform(duration))
    }

    suspend fun saveVibrationIntensity(intensity: VibrationIntensity) {
        dataStore.edit(saveVibrationIntensityTransform(intensity))
    }

    suspend fun saveVpnPingIntervalInMS(pingInterval: Long) {
        dataStore.edit(saveVpnPingIntervalInMSTransform(pingInterval))
    }

    /**
     * Merges one overlay entry into the stored map, keyed by the barcode's value; other entries
     * are kept.
     */
    suspend fun updateSingleBarcodeOverlay(barcode: Barcode, boundingBoxOverlayData: BoundingBoxOverlayData) {
        // Reads the current raw preferences rather than the mapped settings, because only the
        // serialized overlay string is needed.
        val currentPreferences = settingsFlow.first()
        // A missing key is treated as an empty JSON object, so the first update starts from an
        // empty map.
        val currentOverlayMapJson = currentPreferences[KEY_BOUNDING_BOX_BARCODE_OVERLAY_MAP] ?: "{}"
        val overlayMap = MapSerializer.deserialize(currentOverlayMapJson).toMutableMap()
        // An existing entry with the same barcode value is replaced. For example, stored {"A": x}
        // plus barcode "B" with y gives {"A": x, "B": y}, and barcode "A" with y gives {"A": y}.
        overlayMap[barcode.value] = boundingBoxOverlayData
        // The whole merged map is serialized again and written back as one string.
        dataStore.edit(updateSingleBarcodeOverlayTransform(MapSerializer.serialize(overlayMap)))
    }

    companion object {
        /**
         * Volatile makes a reference written inside the lock visible to the unlocked fast path on
         * other threads.
         */
        @Volatile
        private var instance: WeakReference<BarcodeSettingsDataStoreManager>? = null

        /**
         * A weak reference lets the instance be garbage collected once no caller holds it, and the
         * next call then builds a new one.
         */
        fun getInstance(context: Context): BarcodeSettingsDataStoreManager {
            // Fast path: returns the live instance without taking the lock.
            instance?.get()?.let { return it }

            return synchronized(this) {
                // The second check under the lock stops two threads that both missed the fast path
                // from each building an instance.
                instance?.get() ?: BarcodeSettingsDataStoreManager(context.applicationContext).also {
                    instance = WeakReference(it)
                }
            }
        }
    }
}
