/*
 * Defines the contract a camera-scanner backend implements to build the preview, configure the
 * scanner, pause and resume it, toggle the overlay and report a throttle interval. The base class
 * keeps the result listener, a default throttle value and a main-thread coroutine scope for
 * subclasses to share.
 */
package com.wm.newArchitecture.sdk

import android.content.Context
import android.view.View
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.CameraSettings
import com.belritra.datacapture.core.ui.DataCaptureView
import com.wm.newArchitecture.interactor.ScannerCoreInteractor
import com.wm.newArchitecture.sdk.belritra.config.WmBelritraConfig
import com.wm.wmscanner.util.BarcodeUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class WmBelritraAPI {

    /**
     * Assigned only by setListener, so call that first; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var scanReceiver: ScannerCoreInteractor

    /**
     * Read once, when each instance is constructed.
     */
    protected val customThrottleValue = BarcodeUtils.getDefaultThrottleTime()
    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling its siblings.
     */
    protected val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Sets the listener to handle barcode scans and errors asynchronously.
     *
     * @param belritraCoreInteractor The interactor that will receive results and errors.
     */
    fun setListener(belritraCoreInteractor: ScannerCoreInteractor) {
        this.scanReceiver = belritraCoreInteractor
    }

    abstract fun initialisePreview(
        context: Context,
        dataCaptureContext: DataCaptureContext?,
        barcodeOverlayView: View
    ): DataCaptureView?
    abstract fun setUpScanner()
    abstract fun getCameraSettings(): CameraSettings?
    abstract fun resumeScannerView()
    abstract fun pauseScannerView()
    abstract fun setScannerCoreConfig(wmScannerCoreConfig: WmBelritraConfig)
    abstract fun showOverlay()
    abstract fun hideOverlay()
    abstract fun getThrottleInterval(): Long

}
