/*
 * Implements the SparkScan mode for WmBelritraCore. setScannerCoreConfig stores the config and
 * reads the enabled symbologies, and setUpScanner builds SparkScanSettings and a SparkScan from
 * them. initialisePreview creates and starts the SparkScanView. resumeScannerView then starts a
 * coroutine that collects the repository's scan results and attaches the repository's listener and
 * feedback source, and pauseScannerView undoes both. The order setScannerCoreConfig, setUpScanner,
 * initialisePreview, then resume and pause is needed, because each reads lateinit state the one
 * before set.
 */
package com.wm.newArchitecture.sdk.belritra

import android.content.Context
import android.view.View
import androidx.annotation.VisibleForTesting

import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.spark.capture.SparkScan
import com.belritra.datacapture.barcode.spark.capture.SparkScanSettings
import com.belritra.datacapture.barcode.spark.ui.SparkScanView
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.model.SingleScannerConfig
import com.wm.newArchitecture.model.WmScanResult
import com.wm.newArchitecture.sdk.WmBelritraAPI
import com.wm.newArchitecture.sdk.belritra.config.SparkScanConfig
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig
import com.wm.newArchitecture.sdk.belritra.sparkScan.SparkScanRepository
import com.wm.wmscanner.util.ConfigUtils

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WmSparkScanImpl(
    private val sparkScanConfig: SparkScanConfig,
    private val sparkScanRepository: SparkScanRepository
) : WmBelritraAPI() {

    /**
     * Empty when the core config has no scanner config, and then the settings enable no
     * symbologies.
     */
    private lateinit var symbologyTypes: Set<Symbology>

    private lateinit var wmBelritraConfig: WmBelritraConfig
    /**
     * Stays null if setUpScanner fails before the settings are built, and then
     * applySingleScanScannerConfig applies nothing to sparkScan.
     */
    private var sparkScanSettings: SparkScanSettings? = null
    private lateinit var sparkScanView: SparkScanView
    private lateinit var sparkScan: SparkScan

    /**
     * Holds at most one collector of scan results. It is null while paused.
     */
    private var listenerJob: Job? = null


    override fun setScannerCoreConfig(wmBelritraConfig: WmBelritraConfig) {
        this.wmBelritraConfig = wmBelritraConfig
        symbologyTypes = (wmBelritraConfig.wmScannerConfig?.getBasicSymbology() ?: mutableSetOf())
    }

    override fun setUpScanner() {
        // Errors go to scanReceiver instead of being thrown. On failure sparkScan may stay
        // unassigned, and applySingleScanScannerConfig checks for that.
        runCatching {
            WmComponentImpl.libraryComponent.inject(this)
            sparkScanSettings = createSparkScanSettings()
            sparkScan = SparkScan(sparkScanSettings!!)
        }.onFailure {
            scanReceiver.onScanError(
                it.javaClass.simpleName,
                it.localizedMessage
            )
        }
    }

    /**
     * Returns null in every case. The view it creates is kept in sparkScanView, and a null context
     * returns before any view exists.
     */
    override fun initialisePreview(
        context: Context,
        dataCaptureContext: DataCaptureContext?,
        parentContainer: View
    ): DataCaptureView? {
        dataCaptureContext ?: return null
        val sparkScanViewSettings = sparkScanConfig.sparkScanViewSettings
        sparkScanView = SparkScanView.newInstance(parentContainer, dataCaptureContext, sparkScan, sparkScanViewSettings)
        sparkScanView.startScanning()
        return null
    }

    private fun createSparkScanSettings(): SparkScanSettings {
        return SparkScanSettings().apply {
            // toSet makes a copy, so the settings do not share the stored set.
            enableSymbologies(symbologyTypes.toSet())
        }
    }

    fun applySingleScanScannerConfig(scannerConfig: SingleScannerConfig) {
        // The config is written into sparkScanSettings through a new empty code-settings
        // container. It reaches sparkScan only if the scanner was built.
        ConfigUtils.applyScannerConfig(
            scannerConfig, sparkScanSettings, NewCodeSettingsContainer(codeConfigs = CodeConfigs())
        )
        sparkScanSettings?.let { if (::sparkScan.isInitialized) sparkScan.applySettings(it) }
    }

    override fun resumeScannerView() {
        // Collection starts before the listener is attached, so results the repository emits can
        // be collected.
        startListening()
        enableSparkScan()
    }

    override fun pauseScannerView() {
        stopListening()
        disableSparkScan()
    }

    private fun enableSparkScan() {
        sparkScanView.onResume()
        sparkScan.addListener(sparkScanRepository.dataSource)
        sparkScanView.feedbackDelegate = sparkScanRepository.feedbackDataSource
    }

    private fun disableSparkScan() {
        sparkScanView.onPause()
        sparkScan.removeListener(sparkScanRepository.dataSource)
        sparkScanView.feedbackDelegate = null
    }

    private fun startListening() {
        // A second resume while the collector is active starts no duplicate collector.
        if (listenerJob?.isActive == true) return
        listenerJob = mainScope.launch {
            sparkScanRepository.scanResults.collect { result -> handleScanResult(result) }
        }
    }

    private fun stopListening() {
        listenerJob?.cancel()
        listenerJob = null
    }

    @VisibleForTesting
    internal fun handleScanResult(result: WmScanResult) {
        // Only ScanSuccess is forwarded, without a capture result. Any other result type is
        // dropped.
        when (result) {
            is WmScanResult.ScanSuccess -> scanReceiver.onScanReceived(
                result.scanType,
                result.scanValue,
                result.symbology,
                result.outputTimeStamp,
                null
            )
        }
    }

    /**
     * customThrottleValue comes from the WmBelritraAPI base class.
     */
    override fun getThrottleInterval(): Long = customThrottleValue
    override fun showOverlay() {
    }

    override fun hideOverlay() {
    }

    /**
     * With null settings, WmBelritraCore sets up the camera without mode settings and skips
     * resolution changes for this mode.
     */
    override fun getCameraSettings(): CameraSettings? = null
}
