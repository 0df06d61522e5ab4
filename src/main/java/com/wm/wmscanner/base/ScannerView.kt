/*
 * Base scanner view that turns host lifecycle and permission events into abstract hooks for
 * subclasses. A paused flag links onPause and onResume: the view pauses only while scanning is
 * enabled, and a view paused that way is resumed later even if scanning is no longer reported as
 * enabled. onDestroy releases the view.
 */
package com.wm.wmscanner.base

import android.content.Context
import android.widget.FrameLayout
import com.wm.LifecycleEventSubscriber
import com.wm.PermissionEventSubscriber
import com.wm.wmlogger.WmScannerLogger
import com.wm.wmscanner.haptics.HapticsFeedbackConfig

abstract class ScannerView(context: Context) : FrameLayout(context), PermissionEventSubscriber,
    LifecycleEventSubscriber {
    /**
     * Only onPause sets this flag, and only onResume clears it.
     */
    protected var isActivityPaused = false
    abstract fun setIsTorchOn(isTorchOn: Boolean)
    abstract fun setConfig(outOfRangeValue: Double, barcodeTypes: String?, cameraMode: String?,
                           captureMode: String?)

    abstract fun setScanMode(scanMode: String?)
    abstract fun resetHapticsConfig()
    abstract fun setHapticConfig(hapticsFeedbackConfig: HapticsFeedbackConfig?)
    @Throws(InterruptedException::class)
    abstract fun setCameraType(isNativeCameraEnabled: Boolean)
    abstract fun setScanActionType(scanActionType: String?)
    abstract fun setScanState(themeState: Boolean)
    abstract fun setUpDataCaptureContext(licenseKey: String)
    abstract fun isScanningEnabled(): Boolean
    abstract fun setWMLogger(scanTelemetryLogger: WmScannerLogger?, scanTelemetryClientId: String?, appVersion: String?)
    abstract fun onScannerResumed()
    abstract fun onScannerPaused()
    abstract fun releaseView()
    abstract fun onDropView()

    abstract fun clearOverlays()

    /**
     * LifecycleEventSubscriber
     */
    override fun onResume() {
        // The first matching branch wins: a paused view resumes once and clears the flag,
        // otherwise an enabled scanner is resumed, and a disabled view that was never paused stays
        // idle.
        when {
            isActivityPaused -> {
                onScannerResumed()
                isActivityPaused = false
            }
            isScanningEnabled() -> {
                onScannerResumed()
            }
        }
    }

    override fun onPause() {
        if (isScanningEnabled()) {
            onScannerPaused()
            isActivityPaused = true
        }
    }

    override fun onDestroy() {
       releaseView()
    }

    /**
     * PermissionEventSubscriber
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String?>?,
        grantResults: IntArray?
    ) {
        // Results for any other request code are ignored, so the subclass hook only sees code
        // 8888.
        if (requestCode == 8888) {
            onRequestPermissionsResult(requestCode)
        }
    }

    abstract fun onRequestPermissionsResult(requestCode: Int)
}
