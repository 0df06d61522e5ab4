/*
 * Bridges a camera scanner view into React Native. createViewInstance builds the view through the
 * subclass hooks and keeps that view as both the lifecycle subscriber and the permission
 * subscriber. It also asks for the camera permission when it is missing. Host resume, pause and
 * destroy events and the permission result then go to that view until onDropViewInstance clears
 * them. When the subclass asks for manual measuring, a Choreographer callback re-measures the
 * children of preview_container on every frame, from creation until drop.
 */
package com.wm.newArchitecture.view.base

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.Choreographer
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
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

abstract class WmBaseViewManager : SimpleViewManager<WmRNScannerView>(),
    PermissionListener, LifecycleEventListener {

    /**
     * Both subscribers point at the view made in createViewInstance. They are null before creation
     * and after a drop, so any events forwarded then are ignored.
     */
    private var lifecycleEventSubscriber: LifecycleEventSubscriber? = null
    private var permissionEventSubscriber: PermissionEventSubscriber? = null

    /**
     * Holds only the most recently created view, and the frame callback lays out only this one.
     */
    protected var scannerView: WmRNScannerView? = null
    private var themedReactContext: ThemedReactContext? = null

    override fun getName(): String = getReactClassName()

    abstract fun getCameraPermissionCode(): Int
    abstract fun getScannerView(reactContext: ThemedReactContext): WmRNScannerView

    abstract fun getReactClassName(): String
    abstract fun onScannerError(context: Context?, scannerError: ScannerError)

    abstract fun isChildLayoutMeasuringRequired(): Boolean
    abstract fun dropViewInstance(view: WmRNScannerView)

    override fun createViewInstance(reactContext: ThemedReactContext): WmRNScannerView {
        val activity = reactContext.currentActivity
        val viewImpl = getScannerView(reactContext)

        // The subscribers are set before any permission request, so a result that arrives through
        // this listener reaches the view.
        permissionEventSubscriber = viewImpl
        lifecycleEventSubscriber = viewImpl

        scannerView = viewImpl
        scheduleMeasureAndLayout()

        themedReactContext = reactContext
        reactContext.addLifecycleEventListener(this)
        // The request is skipped when the camera is already granted, or when the current activity
        // is not a PermissionAwareActivity (including when it is null). In those cases the view is
        // returned without asking.
        if (ContextCompat.checkSelfPermission(
                reactContext,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED && activity is PermissionAwareActivity
        ) {
            activity.requestPermissions(
                arrayOf(Manifest.permission.CAMERA),
                getCameraPermissionCode(),
                this
            )
        }
        // The non-null assertion holds because scannerView was assigned from viewImpl above.
        return scannerView!!
    }

    /**
     * This and cancelMeasureAndLayout check the same flag, so a subclass that returns false never
     * posts or removes the callback.
     */
    private fun scheduleMeasureAndLayout() {
        if (isChildLayoutMeasuringRequired()) {
            Choreographer.getInstance().postFrameCallback(frameCallback)
        }
    }

    private fun cancelMeasureAndLayout() {
        if (isChildLayoutMeasuringRequired()) {
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
    }

    // Re-lays out the preview children on every frame until cancelled
    private var frameCallback: Choreographer.FrameCallback =
        object : Choreographer.FrameCallback {
            override fun doFrame(frameTimeNanos: Long) {
                manuallyLayoutChildren()
                scannerView?.viewTreeObserver?.dispatchOnGlobalLayout()
                Choreographer.getInstance().postFrameCallback(this)
            }
        }

    /**
     * Each child of preview_container is measured at the container's exact measured size and
     * placed at the origin. For a 1080x1920 container, every child becomes 1080x1920 at (0,0). An
     * exception is reported through onScannerError with its class name and message instead of
     * escaping the frame callback.
     */
    private fun manuallyLayoutChildren() {
        if (scannerView == null) return
        scannerView?.let {
            try {
                val previewContainer =
                    it.findViewById<ConstraintLayout>(R.id.preview_container)

                previewContainer?.let { layout ->
                    for (i in 0 until layout.childCount) {
                        val child = layout.getChildAt(i)
                        child.measure(
                            View.MeasureSpec.makeMeasureSpec(
                                layout.measuredWidth, View.MeasureSpec.EXACTLY
                            ),
                            View.MeasureSpec.makeMeasureSpec(
                                layout.measuredHeight, View.MeasureSpec.EXACTLY
                            )
                        )
                        child.layout(0, 0, child.measuredWidth, child.measuredHeight)
                    }
                }
            } catch (e: Exception) {
                onScannerError(
                    themedReactContext,
                    ScannerError(0, e.javaClass.simpleName, e.localizedMessage)
                )
            }
        }
    }

    override fun onHostResume() {
        lifecycleEventSubscriber?.onResume()
    }

    override fun onHostPause() {
        lifecycleEventSubscriber?.onPause()
    }

    override fun onHostDestroy() {
        lifecycleEventSubscriber?.onDestroy()
    }

    /**
     * Always returns true, whatever the grant outcome; in React Native's PermissionListener this
     * marks the listener as done.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ): Boolean {
        permissionEventSubscriber?.onRequestPermissionsResult(requestCode,permissions,grantResults)
        return true
    }

    /**
     * The per-frame layout is cancelled first so no callback runs against a dropped view. Then the
     * subscribers and the lifecycle listener are detached before the view is handed to the
     * subclass.
     */
    override fun onDropViewInstance(view: WmRNScannerView) {
        super.onDropViewInstance(view)
        cancelMeasureAndLayout()
        permissionEventSubscriber = null
        lifecycleEventSubscriber = null
        themedReactContext?.removeLifecycleEventListener(this)
        themedReactContext = null
        dropViewInstance(view)
    }
}
