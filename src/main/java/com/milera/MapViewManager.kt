/*
 * React Native view manager that supplies a plain FrameLayout and, on the "create" command, puts a
 * map fragment into the view whose id is given. Width, height and the three workflow values are
 * kept in manager fields shared by all views it creates, so they must be set before the command is
 * sent. The fragment is attached in a main-looper post. A per-frame Choreographer callback sizes
 * the container to the width and height props. Failures are logged and sent to JavaScript as error
 * events carrying a message and stack trace.
 */
package com.milera

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

class MapViewManager(private val reactContext: ReactApplicationContext) : ViewGroupManager<FrameLayout>() {
    /**
     * This tag is used both to find the fragment from an earlier create and as the log tag, so an
     * activity holds at most one fragment tagged this way.
     */
    private val fragmentTAG = "CompassMapFragment";

    /**
     * These prop fields belong to the manager, not to a view, so with several views the last value
     * set wins for all of them.
     */
    private var propWorkflowType: String? = null
    private var propWorkflowId: String? = null
    private var propWorkflowValue: String? = null
    private var propWidth: Int? = null
    private var propHeight: Int? = null

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout {
        return FrameLayout(reactContext);
    }

    override fun getCommandsMap(): Map<String, Int>? {
        // Maps the command name "create" to id 1.
        return mapOf(COMMAND_CREATE to 1);
    }

    override fun receiveCommand(root: FrameLayout, commandId: String, args: ReadableArray?) {
        super.receiveCommand(root, commandId, args)
        // The first argument is the id of the target view. requireNotNull throws before commandId
        // is checked, so any command sent without args fails here.
        val textResId = requireNotNull(args).getInt(0)
        when (commandId) {
            // Any command id other than "create" is ignored.
            COMMAND_CREATE -> {
                createFragment(root, textResId)
            }
        }
    }

    /**
     * The value is only stored here; the next frame callback applies it through
     * manuallyLayoutChildren.
     */
    @ReactProp(name = "width", customType = "Style")
    fun setWidth(view: FrameLayout, width: Int) {
        propWidth = width
        Log.d("MapFragment", "setWidth: $width");
    }

    @ReactProp(name = "height", customType = "Style")
    fun setHeight(view: FrameLayout, height: Int) {
        propHeight = height
        Log.d("MapFragment", "setHeight: $height");
    }

    @ReactProp(name = "workflowType")
    fun setWorkflowType(view: FrameLayout, workflowType: String) {
        propWorkflowType = workflowType;
        Log.d("MapFragment", "setWorkflowType: $workflowType");
    }

    @ReactProp(name = "workflowId")
    fun setWorkflowId(view: FrameLayout, workflowId: String) {
        propWorkflowId = workflowId;
        Log.d("MapFragment", "setWorkflowId: $workflowId");
    }

    @ReactProp(name = "workflowValue")
    fun setWorkflowValue(view: FrameLayout, workflowValue: String) {
        propWorkflowValue = workflowValue;
        Log.d("MapFragment", "setWorkflowValue: $workflowValue");
    }

    fun createFragment(root: FrameLayout, reactNativeViewId: Int) {

        try {
            // findViewById searches root and its descendants. If the id is not found, the null
            // result makes setupLayout throw, and the outer catch reports "Error creating
            // fragment".
            val parentView = root.findViewById<ViewGroup>(reactNativeViewId)

            setupLayout(parentView)

            // The listener returns false, so touches are not consumed here and the view's normal
            // touch handling still runs.
            parentView.setOnTouchListener { v, event -> false }
            // Workflow props that were never set are passed on as null.
            val internalApi = DynamicModuleHelper.rnInternalProvider.getInternalApi(reactContext);
            val fragment = internalApi.displayMap(propWorkflowType, propWorkflowId, propWorkflowValue)
            // This cast throws, and is caught by the outer catch, when there is no current
            // activity or it is not a FragmentActivity.
            val activity = reactContext.currentActivity as FragmentActivity

            val previousFragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(fragmentTAG)

            if (previousFragment != null) {
                // commit() only schedules this removal; it runs later on the main thread.
                activity.supportFragmentManager.beginTransaction().remove(previousFragment).commit()
            }

            // The attach is deferred to a later main-thread message, after this command handling
            // has returned.
            Handler(Looper.getMainLooper()).post {
                try {
                    val trx = activity.supportFragmentManager.beginTransaction()
                    if (previousFragment != null) {
                        trx.remove(previousFragment)
                    }
                    // replace drops any fragment already in the container with this id before
                    // adding the new one under the tag. The state-loss variant does not throw when
                    // the activity state has already been saved, and it completes before the logs
                    // below run.
                    trx.replace(reactNativeViewId, fragment, fragmentTAG)
                        .commitNowAllowingStateLoss()
                    Log.d(
                        fragmentTAG,
                        "rn id = $reactNativeViewId, $fragment, fragCount = ${activity.supportFragmentManager.backStackEntryCount}"
                    )
                    Log.d(fragmentTAG, "$propWidth, $propHeight")
                } catch (ex: Exception) {
                    Log.e(fragmentTAG, "Compass MapFragment Error", ex);
                    sendErrorEvent(
                        "Error attaching fragment [rn id = $reactNativeViewId, $fragment, fragCount = ${activity.supportFragmentManager.backStackEntryCount}]: ${ex.message}",
                        ex
                    )
                    // remove fragment if error occurs
                    try {
                        val trx = activity.supportFragmentManager.beginTransaction()
                        if (previousFragment != null) {
                            trx.remove(previousFragment)
                        }
                        // Unlike the attach above, this cleanup commit is asynchronous.
                        trx.remove(fragment).commitAllowingStateLoss()
                    } catch (ex2: Exception) {
                        Log.e(fragmentTAG, "Compass MapFragment error in catch block", ex2);
                        sendErrorEvent(
                            "Error removing redundant fragments [rn id = $reactNativeViewId, $fragment, fragCount = ${activity.supportFragmentManager.backStackEntryCount}]: ${ex2.message}",
                            ex2
                        )
                    }

                }
            }
        } catch (ex: Exception) {
            // This catch covers only the synchronous setup; errors inside the posted block go to
            // its own catch.
            Log.e(fragmentTAG, "Compass MapFragment error could not create fragment", ex);
            sendErrorEvent("Error creating fragment", ex)
        }

    }

    /**
     * The callback reposts itself, so it runs on every frame while the view is attached to a
     * window; it stops on detach and starts again on attach.
     */
    fun setupLayout(view: View) {
        // Measures and lays out the view on every frame.
        val callback = object : Choreographer.FrameCallback {
            // Each frame sizes the view, then notifies global-layout listeners, then reposts
            // itself for the next frame.
            override fun doFrame(frameTimeNanos: Long) {
                manuallyLayoutChildren(view)
                // Global-layout listeners are fired by hand, because the manual measure and layout
                // do not go through a framework layout pass.
                view.viewTreeObserver.dispatchOnGlobalLayout()
                Choreographer.getInstance().postFrameCallback(this)
            }
        }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // The callback is removed before it is posted again, so repeated attach events
                // never queue it twice.
                Choreographer.getInstance().removeFrameCallback(callback)
                Choreographer.getInstance().postFrameCallback(callback)
            }

            override fun onViewDetachedFromWindow(v: View) {
                Choreographer.getInstance().removeFrameCallback(callback)
            }
        })
        // This covers a view that is already attached, whose attach event has already passed.
        if (view.isAttachedToWindow) {
            Choreographer.getInstance().postFrameCallback(callback)
        }
    }

    private fun manuallyLayoutChildren(view: View) {
        // Skips a frame where width or height has not been set yet.
        val propW = propWidth ?: return
        val propH = propHeight ?: return
        // With width 300 and height 200, the view is measured exactly 300 by 200. Its left and top
        // stay the same, and its right and bottom become left + 300 and top + 200, overriding the
        // size React Native laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(propW,
            View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(propH,
                View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top,
            view.left + propW,
            view.top + propH)
    }


    private fun sendEvent(named: String, map: ReadableMap) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).let {
            it.emit(named, map)
        }
    }

    /**
     * The map holds the message under "Error" and, when an exception is given, its full stack
     * trace under "Stacktrace".
     */
    private fun sendErrorEvent(value: String, e: Throwable? = null) {
        val map: WritableMap = Arguments.createMap()
        map.putString("Error", value)
        e?.let {
            map.putString("Stacktrace", it.stackTraceToString())
        }
        sendEvent(COMPASS_ERROR_EVENT, map)
    }

    companion object {
        /**
         * getName returns this string, the name under which JavaScript refers to this view
         * manager.
         */
        private const val REACT_CLASS = "MapViewManager"
        private const val COMMAND_CREATE = "create"
        /**
         * This holds the same string as EventEmitter.COMPASS_ERROR_EVENT, so these errors arrive
         * on the same event as that constant.
         */
        private const val COMPASS_ERROR_EVENT = "COMPASS_ERROR_EVENT"
    }
}
