/*
 * Hosts a swappable scanner view inside the inflated preview_container. It keeps the last camera,
 * overlay and scanner configuration so that a newly added scanner view is configured at once. Each
 * config setter compares the incoming React map with the mapper's stored state. Only on a change
 * does it update that state, decode the map and push the result to the current scanner view.
 * Lifecycle and permission events become resume, pause, init and release calls, and
 * scanReceiverStarted makes initScanner run once until onDropView resets it.
 */
package com.wm.newArchitecture.view.base

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.react.bridge.ReadableMap
import com.wm.LifecycleEventSubscriber
import com.wm.PermissionEventSubscriber
import com.wm.newArchitecture.bridge.WmRNScannerViewManager
import com.wm.newArchitecture.config.ScannerConfigMapper
import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.di.WmComponentImpl
import com.wm.newArchitecture.di.WmViewComponent
import com.wm.newArchitecture.interactor.ScannerEvent
import com.wm.newArchitecture.model.CameraConfig
import com.wm.newArchitecture.model.ErrorParams
import com.wm.newArchitecture.model.OverlayConfig
import com.wm.newArchitecture.modes.ScannerViewType
import com.wm.newArchitecture.utils.ScannerUtils
import com.wm.wmscanner.react.R
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

open class WmRNScannerView : FrameLayout, LifecycleEventSubscriber, PermissionEventSubscriber {

    private var scannerView: WmScannerView? =null
    private var scannerViewType: ScannerViewType? = null
    private var isScanningEnabled: Boolean = true
    private var configMapper: ScannerConfigMapper? = null

    private var previewContainer: ConstraintLayout? = null
    private var isActivityPaused = false
    private var cameraConfigModel: CameraConfig? = null
    private var overlayConfigModel: OverlayConfig? = null
    /**
     * Kept as the raw map, so setUpScannerView decodes it again for each new scanner view.
     */
    private var scannerConfigMap: ReadableMap? = null
    private val scanReceiverStarted = AtomicBoolean(false)

    @Inject
    lateinit var scanLogger: WmLogHelper

    private var viewComponent: WmViewComponent? = null

    companion object {
    }

    constructor(context: Context) : super(context)
    /**
     * Only this constructor calls init. So only it inflates the layout, finds preview_container
     * and injects scanLogger; with the one-argument constructor these stay unset.
     */
    constructor(context: Context, configMapper: ScannerConfigMapper) : this(context) {
        this.configMapper = configMapper
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.layout_scanner_container, this)
        previewContainer = findViewById(R.id.preview_container)
        viewComponent = WmComponentImpl.viewComponent
        // Injection needs WmComponentImpl.viewComponent to be set beforehand; when it is null,
        // inject is skipped.
        viewComponent?.inject(this)
    }

    fun releaseResources() {
        //TODO releaseResources if required
    }

    fun isScanningEnabled(): Boolean {
        return isScanningEnabled
    }

    /**
     * Returns early when the requested type equals the current one, so a different view of the
     * same type leaves the old view in place. Otherwise the container is cleared, the new view
     * fills it and the stored configs are replayed.
     */
    fun addScannerView(scannerView: WmScannerView, scannerViewType: ScannerViewType) {
        if (this.scannerViewType == scannerViewType) return
        this.scannerViewType = scannerViewType
        this.scannerView = scannerView
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        previewContainer?.removeAllViews()
        previewContainer?.addView(scannerView, layoutParams)
        setUpScannerView()

    }

    /**
     * Replays only configs that have already arrived; configs set later reach the view through
     * their setters.
     */
    private fun setUpScannerView() {
        cameraConfigModel?.let { config ->
            scannerView?.configureCameraConfig(config)
        }
        overlayConfigModel?.let { config ->
            scannerView?.configureOverlayConfig(config)
        }
        scannerConfigMap?.let { map ->
            scannerView?.configureScannerConfig(configMapper?.decodeScannerViewModel(map))
        }
    }

    fun setScannerConfig(map: ReadableMap?) {
        try {
            val config = configMapper?.configState?.scannerViewConfig

            // The check is against false, so nothing is updated when configMapper is null (the
            // result is then null) or when the maps compare as equal.
            if (configMapper?.compareConfigs(config, map) == false) {
                configMapper?.updateConfigState(map)
                scannerConfigMap = map
                scannerView?.configureScannerConfig(configMapper?.decodeScannerViewModel(map))
            }

        } catch (e: Exception) {
            // Failures are logged and not rethrown, so a bad map from React does not break
            // rendering. The same pattern is used in the camera and overlay setters.
            scanLogger.logError(
                ErrorParams(
                    "viewRenderError",
                    ScannerUtils.getErrorMsg(e.localizedMessage),
                    WmRNScannerViewManager::class.simpleName,
                    requestBody = mutableMapOf(
                        "additional info" to "viewRenderError"
                    )
                )
            )
        }
    }

    fun setCameraConfig(map: ReadableMap?) {
        try {
            var config: CameraConfig? = null

            val existingConfig = configMapper?.configState?.cameraConfig
            if (configMapper?.compareConfigs(existingConfig, map) == false) {
                configMapper?.updateConfigState(cameraConfig = map)
                config = configMapper?.decodeCameraConfig(map)
                cameraConfigModel = config
                scannerView?.configureCameraConfig(config)
            }

        } catch (e: Exception) {
            scanLogger.logError(
                ErrorParams(
                    "viewRenderError",
                    ScannerUtils.getErrorMsg(e.localizedMessage),
                    WmRNScannerViewManager::class.simpleName,
                    requestBody = mutableMapOf(
                        "additional info" to "viewRenderError"
                    )
                )
            )
        }
    }

    fun setOverlayConfig(map: ReadableMap?) {
        try {
            var config: OverlayConfig? = null

            val existingConfig = configMapper?.configState?.overlayConfig
            if (configMapper?.compareConfigs(existingConfig, map) == false) {
                configMapper?.updateConfigState(overlayConfig = map)
                config = configMapper?.decodeOverlayConfig(map)
                overlayConfigModel = config
                scannerView?.configureOverlayConfig(config)
            }

        } catch (e: Exception) {
            scanLogger.logError(
                ErrorParams(
                    "viewRenderError",
                    ScannerUtils.getErrorMsg(e.localizedMessage),
                    WmRNScannerViewManager::class.simpleName,
                    requestBody = mutableMapOf(
                        "additional info" to "viewRenderError"
                    )
                )
            )
        }
    }

    fun setLogger(map: ReadableMap?) {
        scanLogger.setLoggerConfig(configMapper?.loggerFromReadableMap(map))
    }

    /**
     * A resume after a tracked pause clears the flag and resumes the scanner; otherwise it resumes
     * while scanning is enabled. The first resume then calls initScanner once, using
     * CONTINUOUS_SCANNER when addScannerView has not set a type. On that first resume,
     * onScannerResumed runs before initScanner.
     */
    override fun onResume() {
        if (isActivityPaused) {
            isActivityPaused = false
            scannerView?.onScannerResumed()
        } else if (isScanningEnabled()) {
            scannerView?.onScannerResumed()
        }
        if (!scanReceiverStarted.get()) {
            scanReceiverStarted.set(true)
            scannerView?.initScanner(this.scannerViewType ?: ScannerViewType.CONTINUOUS_SCANNER)
        }
    }

    /**
     * The pause is marked only while scanning is enabled, which lets onResume take the
     * resume-after-pause branch.
     */
    override fun onPause() {
        if (isScanningEnabled()) {
            isActivityPaused = true
            scannerView?.onScannerPaused()
        }
    }

    override fun onDestroy() {
        scannerView?.releaseScannerView()
    }

    /**
     * Clearing the flag lets the next onResume call initScanner again.
     */
    fun onDropView() {
        scannerView?.onDropScannerView()
        scanReceiverStarted.set(false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A granted camera starts the scanner that had no camera when it was created.
        if (grantResults.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            scannerView?.onScannerResumed()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scannerView?.onScannerAttachedToWindow()
    }

    /**
     * Notifies the scanner before super detaches the view, just as onAttachedToWindow notifies
     * after super attaches it. So in both calls the view is attached.
     */
    override fun onDetachedFromWindow() {
        scannerView?.onScannerDetachedFromWindow()
        super.onDetachedFromWindow()
    }

    /**
     * Forwards the listener only to the current scanner view. With no scanner view added yet, the
     * listener is dropped, and a later addScannerView does not register it again.
     */
    fun observeScannerCoreEvents(onEvent: (ScannerEvent) -> Unit) {
        scannerView?.observeScannerCoreEvents(onEvent)
    }

}
