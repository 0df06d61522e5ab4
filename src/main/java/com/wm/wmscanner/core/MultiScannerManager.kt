/*
 * Wraps the batch barcode-capture SDK for a multi-barcode scanner view. It holds the batch mode,
 * the camera, the torch and zoom controls, and a map of which symbologies are enabled, and it
 * turns tracked barcodes into PayloadData lists. A typical order is createDataCaptureContext,
 * createBarcodeBatch, initializeAndSetupCamera and createPreviewView, then the overlays,
 * refreshControlVisibility and setScanningState. The symbologyTypes map and the cached settings
 * built from it are shared state. setBarcodeTypes, updateSymbology and enableSymbologies change
 * both and then re-apply the settings. The capture mode is read from and written to BelritraCore
 * rather than kept here.
 */
package com.wm.wmscanner.core

import android.content.Context
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.capture.BarcodeBatchSettings
import com.belritra.datacapture.barcode.batch.data.TrackedBarcode
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchAdvancedOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlayStyle
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.data.SymbologyDescription
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.common.geometry.Anchor
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.PointWithUnit
import com.belritra.datacapture.core.source.Camera
import com.belritra.datacapture.core.source.FrameSourceState
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.control.TorchSwitchControl
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.wm.MultiScanReceiver
import com.wm.wmscanner.config.BelritraConfig
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.PayloadData
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.model.ScannerOutput
import com.wm.wmscanner.modes.CaptureMode
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.util.BarcodeUtils
import com.wm.wmscanner.util.ConfigUtils
import com.wm.wmscanner.util.ScannerUtils
import com.wm.wmscanner.view.MultiScannerView

@Suppress("SwallowedException", "UNREACHABLE_CODE", "ObjectLiteralToLambda")
class MultiScannerManager(private val belritraConfig: BelritraConfig) {

    private var barcodeBatch: BarcodeBatch? = null
    private var camera: Camera? = null
    /**
     * Starts as STANDBY, so a first setCameraState(STANDBY) is skipped as a repeat and only ON
     * reaches the camera.
     */
    private var lastState = FrameSourceState.STANDBY
    /**
     * Assigned only in createPreviewView, so refreshControlVisibility must not run before it or
     * the lateinit access throws.
     */
    private lateinit var torchControl: TorchSwitchControl
    private var zoomControl: ZoomSwitchControl? = null
    private var torchControlVisible: Boolean = false
    private var zoomControlVisible: Boolean = false
    /**
     * Defaults to true and is changed only by setScanningState; the flag is stored even when the
     * camera is left running.
     */
    private var isScanning: Boolean = true
    private var barcodeSettings: BarcodeBatchSettings? = null
    private var iconsMap: Map<*, *>? = null
    private var nativeConfig: HapticsFeedbackConfig? = null
    /**
     * Maps each known symbology to whether it is enabled; a false entry keeps that symbology known
     * so later calls respect the exclusion.
     */
    private val symbologyTypes: HashMap<Symbology, Boolean> = HashMap()

    init {
        // Seeds the map with the basic symbologies, all enabled, before any settings exist.
        belritraConfig.getBasicSymbology().forEach { symbologyTypes[it] = true }
    }

    fun setIconsMap(iconsMap: Map<*, *>) {
        this.iconsMap = iconsMap
    }

    fun setTorchControlVisible(visible: Boolean) {
        this.torchControlVisible = visible
    }

    fun setZoomControlVisible(visible: Boolean) {
        this.zoomControlVisible = visible
    }

    fun isScanningEnabled(): Boolean {
        return isScanning
    }

    /**
     * Builds the settings only once, from the entries that are true at that moment. Later map
     * edits do not rebuild them, so every mutator also calls enableSymbology on this cached
     * instance.
     */
    private fun getBarcodeBatchSettings(): BarcodeBatchSettings {
        if (barcodeSettings == null) {
            barcodeSettings = BelritraCore.getBarcodeBatchSetting(symbologyTypes.filterValues { it }.keys)
        }
        return barcodeSettings!!
    }

    /**
     * The class simple name and localized message of the exception go into the error, so an
     * IllegalStateException gives "IllegalStateException".
     */
    fun getScannerError(data: Int, value: Exception): ScannerError =
        ScannerError(data, value::class.java.simpleName, value.localizedMessage)

    fun getScannerOutput(data: Int, barcodes: List<PayloadData>, stopCamera: Boolean): ScannerOutput =
        ScannerOutput(data, barcodes, stopCamera)

    fun createDataCaptureContext(licenceKey: String):DataCaptureContext {
        return BelritraCore.getDataCaptureContextInstance(licenceKey)
    }

    fun createBarcodeBatch(
        dataCaptureContext: DataCaptureContext,
        multiScannerView: MultiScannerView,
    ):BarcodeBatch {
        val settings = getBarcodeBatchSettings()
        barcodeBatch = BelritraCore.getBarcodeBatch(dataCaptureContext,settings)
        // Re-applies the same cached settings to the new batch, so symbology changes made before
        // creation take effect.
        barcodeBatch!!.applySettings(settings)
        barcodeBatch!!.addListener(multiScannerView)
        return barcodeBatch!!
    }

    fun initializeAndSetupCamera(
        data: Int,
        context: Context,
        scanReceiver: MultiScanReceiver,
    ) {
        try {
                val cameraPosition = belritraConfig.getCameraPositionConfig(false)
                val cameraSettings = BelritraCore.getBarcodeBatchCameraSettings()

                // In MULTI_SCANNER mode an existing core camera is reused, or a new one is built
                // if none exists, and the settings are applied either way. Every other mode,
                // including a null mode, always builds a fresh camera.
                camera = if (getCaptureMode() == CaptureMode.MULTI_SCANNER) {
                    (BelritraCore.getCameraInstance() ?: BelritraCore.buildCamera(cameraPosition, cameraSettings))
                    .also { it.applySettings(cameraSettings) }
                } else BelritraCore.buildCamera(cameraPosition, cameraSettings)

        } catch (e: Exception) {
            // Failures are reported to the receiver instead of thrown, and camera keeps whatever
            // value it had before.
            scanReceiver.onScanError(context, getScannerError(data, e))
        }
    }

    fun createPreviewView(context: Context, dataCaptureContext: DataCaptureContext): DataCaptureView {

        val previewView = BelritraCore.getPreviewView(context,dataCaptureContext)
        torchControl = belritraConfig.getTorchSwitchControl(context)
        // Unchecked cast of the stored icons map; if setIconsMap was never called, null is passed
        // through.
        zoomControl = belritraConfig.getZoomControlSwitch(context, iconsMap as Map<String, Any?>?)
        return previewView
    }

    fun refreshControlVisibility(context: Context, view: DataCaptureView?) {
        // The torch control is anchored center-left and offset 40 dp inward; when hidden it is
        // removed again.
        if (torchControlVisible) {
            view?.addControl(
                torchControl, Anchor.CENTER_LEFT, PointWithUnit(
                    FloatWithUnit(40F, MeasureUnit.DIP),
                    FloatWithUnit(0F, MeasureUnit.DIP)
                )
            )
        } else view?.removeControl(torchControl)
        // Zoom is handled only if the config produced a control; when visible, ScannerUtils places
        // it using the icons map.
        zoomControl?.apply {
            if (zoomControlVisible) {
                ScannerUtils.updateZoomControl(context, view,this,iconsMap as Map<String, Any>?,belritraConfig)
            } else {
                view?.removeControl(zoomControl!!)
            }
        }
    }

    /**
     * Needs createBarcodeBatch to have run first, because the batch is force-unwrapped.
     */
    fun createBasicBarcodeOverlay(dataCaptureView: DataCaptureView): BarcodeBatchBasicOverlay {
        return belritraConfig.getBarcodeTrackingBasicOverlay(
            dataCaptureView,barcodeBatch!!,
            BarcodeBatchBasicOverlayStyle.FRAME
        )
    }

    fun createAdvancedBarcodeOverlay(
        dataCaptureView: DataCaptureView,
    ): BarcodeBatchAdvancedOverlay {
        return BarcodeBatchAdvancedOverlay.newInstance(barcodeBatch!!,dataCaptureView)
    }

    fun enableBarcodeTracking(multiScannerView: MultiScannerView) {
        barcodeBatch?.apply {
            isEnabled = true
            addListener(multiScannerView)
        }
    }

    fun disableBarcodeTracking(multiScannerView: MultiScannerView) {
        barcodeBatch?.apply {
            isEnabled = false
            removeListener(multiScannerView)
        }
    }

    fun setCameraState(state: FrameSourceState) {
        camera?.apply {
            // Skips repeated states so the core is not asked twice for the same state; with no
            // camera, lastState is left unchanged.
            if (lastState == state) return
            lastState = state
            BelritraCore.setCameraState(this, state)
        }
    }

    fun extractBarcodeData(
        trackedBarcodeList: List<TrackedBarcode>,
    ): List<PayloadData> {
        val data = mutableListOf<PayloadData>()
        trackedBarcodeList.forEach { trackedBarcode ->
            val barcode = trackedBarcode.barcode
            // A barcode with null data is passed on as an empty string rather than being dropped.
            val codeData = barcode.data ?: ""
            val symbology = SymbologyDescription.create(barcode.symbology).readableName
            // BarcodeUtils returns a triple of text, type and metadata, which is combined with the
            // barcode location below.
            val (text, barcodeSymbologyType, metadata) = BarcodeUtils.processCodeAndType(
                codeData,
                symbology,
                barcode.symbology
            )
            data.add(
                PayloadData(text, barcodeSymbologyType, barcode.location, metadata)
            )
        }
        return data
    }

    fun setTorchStateToCamera(pauseOnLongPress: Boolean) {
        ConfigUtils.getTorchStateToCamera(pauseOnLongPress).also { torchState->
            camera?.setDesiredTorchState(torchState)
        }
    }

    fun setBarcodeTypes(barcodeTypes: String?) {
        val barcodeType = ConfigUtils.getBarcodeType(barcodeTypes)
        val newSymbologies = belritraConfig.getBarcodeSymbology(barcodeType)
        newSymbologies.forEach { symbology ->
            val isEnabled = symbologyTypes[symbology] ?: true
            getBarcodeBatchSettings().enableSymbology(symbology, isEnabled)
            symbologyTypes[symbology] = isEnabled
        }
        // If no batch exists yet, only the cached settings change, and createBarcodeBatch applies
        // them later.
        barcodeBatch?.applySettings(getBarcodeBatchSettings())
    }

    fun setScanningState(state: Boolean, isPauseCamera: Boolean, multiScannerView: MultiScannerView) {
        isScanning = state
        if (state) {
            setCameraState(FrameSourceState.ON)
            enableBarcodeTracking(multiScannerView)
        } else if (!isPauseCamera) {
            setCameraState(FrameSourceState.STANDBY)
            disableBarcodeTracking(multiScannerView)
        }
    }

    fun createBrush(brushColor:Int,lineColor: Int, lineThickness: Float): Brush {
        return belritraConfig.getBarcodeBrushColor(brushColor,lineColor,lineThickness)
    }

    fun getCaptureMode(): CaptureMode? {
        return BelritraCore.captureMode
    }

    fun setCaptureMode(mode: CaptureMode) {
        BelritraCore.captureMode = mode
    }

    fun updateSymbology(exclusionList:List<String>) {
        val symbologySettings = getBarcodeBatchSettings()
        exclusionList.forEach { identifier ->
            val symbology = SymbologyDescription.forIdentifier(identifier)?.symbology ?: return@forEach
            getBarcodeBatchSettings().enableSymbology(symbology, false)
            symbologyTypes[symbology] = false
        }
        // Requires an existing batch, unlike setBarcodeTypes, which tolerates a missing one.
        barcodeBatch!!.applySettings(symbologySettings, null)
    }

    fun defaultBrush(): Brush {
        // Black fill and black lines, 2 units thick, are passed to the config's brush builder.
        return createBrush(
            brushColor = 0x000000,
            lineColor = 0x000000,
            lineThickness = 2f
        )
    }

    fun setScanArea(view: DataCaptureView?,name: String?) {
        BarcodeUtils.getScanAreaType(name,true).also { scanArea ->
            try {
                // With no margins for the chosen area the method returns early. Any exception is
                // ignored, which leaves the view's previous margins in place.
                val rectAreaMargins = belritraConfig.getMultiScanArea(scanArea) ?: return
                view?.setScanAreaMargins(rectAreaMargins)
            } catch (_: Exception) {
                //ignore exception
            }
        }
    }

    fun getViewFinder(viewType:ViewFinder): Viewfinder? {
        return belritraConfig.getViewFinder(viewType)
    }

    fun enableSymbologies(symbologyList: List<String>) {
        val settings = getBarcodeBatchSettings()

        // Only symbologies already in the map are turned off. Example: A and B are true and the
        // list names only B, so A ends false and B true. A list of only unknown identifiers leaves
        // everything off.
        val allSymbologies = symbologyTypes.keys
        allSymbologies.forEach { symbology ->
            settings.enableSymbology(symbology, false)
            symbologyTypes[symbology] = false
        }

        symbologyList.forEach { identifier ->
            val symbology = SymbologyDescription.forIdentifier(identifier)?.symbology ?: return@forEach
            settings.enableSymbology(symbology, true)
            symbologyTypes[symbology] = true
        }

        barcodeBatch!!.applySettings(settings, null)
    }

    fun setHapticsConfig(config: HapticsFeedbackConfig?) {
        nativeConfig = config
    } // For Haptics

    /**
     * Feedback is emitted only when enable is true; the configuration is built from the stored
     * haptics config, which may be null.
     */
    fun setFeedbackEnabled(enable: Boolean) {
        val haptic = belritraConfig.getHapticsConfiguration(nativeConfig)
        if (enable) {
            haptic.emit()
        }
    }

    /**
     * Releases the resources held by BelritraCore; this instance keeps its own references to the
     * batch and camera.
     */
    fun clearResources() = BelritraCore.releaseResources()
}
