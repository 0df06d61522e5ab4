/*
 * React Native view manager that creates the scanner view, makes it the receiver of host lifecycle
 * and permission callbacks, and requests camera permission when it is missing. When a subclass
 * asks for it, a Choreographer callback measures and lays out the preview container's children on
 * every frame. Dropping the view undoes this in order: the frame callback is removed, the
 * subscribers are cleared, the lifecycle listener is unregistered, and then the subclass hook
 * runs. The fields hold only the most recently created view.
 */
package com.wm.wmscanner.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.Choreographer
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.wm.LifecycleEventSubscriber
import com.wm.PermissionEventSubscriber
import com.wm.wmscanner.model.ScannerError
import com.wm.wmscanner.react.R

abstract class ScannerViewManager : SimpleViewManager<ScannerView>(), PermissionListener,
    LifecycleEventListener {
    private var themedReactContext: ThemedReactContext? = null
    private var scannerView: ScannerView? = null
    private var permissionEventSubscriber: PermissionEventSubscriber? = null
    private var lifecycleEventSubscriber: LifecycleEventSubscriber? = null
    /**
     * Re-posts itself at the end of each frame, so it runs on every frame until
     * cancelMeasureAndLayout removes it; dispatching the global layout event lets view tree
     * listeners react to the manual layout.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            manuallyLayoutChildren()
            scannerView?.viewTreeObserver?.dispatchOnGlobalLayout()
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    abstract fun getReactClassName(): String
    override fun getName(): String {
        return getReactClassName()
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ScannerView {
        val currentActivity: Activity? = reactContext.currentActivity
        val view: ScannerView = getScannerViewInstance(reactContext)
        permissionEventSubscriber = view
        lifecycleEventSubscriber = view
        scannerView = view
        scheduleMeasureAndLayout()
        this.themedReactContext = reactContext
        // Registering here is what lets onHostResume, onHostPause and onHostDestroy reach the
        // view's lifecycle handlers.
        reactContext.addLifecycleEventListener(this)

        // Check for camera permissions
        if (ContextCompat.checkSelfPermission(
                reactContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // If the activity cannot take a permission request, the view is returned without one;
            // passing this as the listener sends the result through onRequestPermissionsResult
            // below to the view.
            if (currentActivity is PermissionAwareActivity) {
                currentActivity.requestPermissions(
                    arrayOf<String>(Manifest.permission.CAMERA),
                    getCameraPermissionCode().toInt(),
                    this
                )
            }
        }
        return scannerView!!
    }

    abstract fun getScannerViewInstance(reactContext: ThemedReactContext): ScannerView
    private fun scheduleMeasureAndLayout() {
        // Posting and removal both depend on isChildLayoutMeasuringRequired, so a subclass that
        // returns false never gets the per-frame layout.
        if (isChildLayoutMeasuringRequired()) { // Add frame callback to start post processing.
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    private fun cancelMeasureAndLayout() {
        if (isChildLayoutMeasuringRequired()) { // Remove frame callback to stop the post processing.
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
    }

    abstract fun isChildLayoutMeasuringRequired(): Boolean

    private fun manuallyLayoutChildren() {
        if (scannerView == null) {
            return
        }
        try {
            if (scannerView != null) {
                val previewContainer =
                    scannerView!!.findViewById<FrameLayout>(R.id.preview_container)
                // Each child is forced to exactly the container's measured size and placed at its
                // top-left corner; for a 1080 by 1920 container, each child is measured at 1080 by
                // 1920 and laid out at (0, 0, 1080, 1920).
                previewContainer?.let { view ->
                    val childCount = previewContainer.childCount
                    for (i in 0 until childCount) {
                        val child = previewContainer.getChildAt(i)
                        val width: Int = view.measuredWidth
                        val height: Int = view.measuredHeight
                        child.measure(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                        )
                        child.layout(0, 0, child.measuredWidth, child.measuredHeight)
                    }
                }
            }
        } catch (e: Exception) {
            // An exception here is reported with code 0, the exception's simple class name and its
            // message, and the frame callback still re-posts itself afterwards.
            onScannerError(themedReactContext, ScannerError(0, e.javaClass.simpleName, e.localizedMessage))
        }
    }

    abstract fun onScannerError(context: Context?, scannerError: ScannerError)
    abstract fun getCameraPermissionCode(): Int
    /**
     * Forwards to the most recent view; after onDropViewInstance clears the subscriber, these
     * calls do nothing.
     */
    override fun onHostResume() {
        if (lifecycleEventSubscriber != null) lifecycleEventSubscriber?.onResume()
    }

    override fun onHostPause() {
        if (lifecycleEventSubscriber != null) lifecycleEventSubscriber?.onPause()
    }

    override fun onHostDestroy() {
        if (lifecycleEventSubscriber != null) lifecycleEventSubscriber?.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        // The view filters by request code itself, and this listener returns true in every case.
        if (permissionEventSubscriber != null) permissionEventSubscriber?.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
        return true
    }

    /**
     * super runs first, then local state is torn down before the subclass's dropViewInstance hook.
     */
    override fun onDropViewInstance(view: ScannerView) {
        super.onDropViewInstance(view)
        cancelMeasureAndLayout()
        permissionEventSubscriber = null
        lifecycleEventSubscriber = null
        themedReactContext?.apply { removeLifecycleEventListener(this@ScannerViewManager) }
        themedReactContext = null
        dropViewInstance(view)
    }
    abstract fun dropViewInstance(view: ScannerView)
}
