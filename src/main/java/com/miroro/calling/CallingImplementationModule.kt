/*
 * Exposes call actions to React Native and forwards each one to a bridge object that
 * DownloadHelper supplies on first use and that is then cached. One instance is shared through the
 * synchronized getInstance methods, and native code uses that same instance for call details, the
 * call store and holding calls. Install and status queries go to the DownloadHelper singleton, not
 * to the bridge, so they work before the split is present.
 */
package com.miroro.calling

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableMap
import com.miroro.calling.analytics.utils.AnalyticsHelper
import com.miroro.calling.utis.DownloadHelper
import com.miroro.calling.utis.DownloadHelperInterface
import com.miroro.calling.webex.WebexBridgeInterface

/**
 * The bridge to the calling SDK's implementation, which comes with the "webex_dynamic_module"
 * split: it installs the split and hands the app's call actions to the SDK's WebexBridgeInterface.
 */
class CallingImplementationModule : ReactContextBaseJavaModule {
    /**
     * Holds either the React application context or a plain one. getInstance may swap in a React
     * context later, and processIncomingCall reads the device id through whichever context is
     * held.
     */
    private var context: Context
    /**
     * Null until bridge() first runs; every later call reuses it.
     */
    private var webexBridge: WebexBridgeInterface? = null

    private constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        context = reactContext
    }

    private constructor(context: Context) : super() {
        this.context = context
    }

    override fun getName(): String = NAME

    /** Loaded on first use, so it needs the installed split. */
    private fun bridge(): WebexBridgeInterface {
        // The bridge is built for the context held at that moment and kept afterwards, even if
        // getInstance later swaps the context.
        return webexBridge ?: when (val ctx = context) {
            is ReactApplicationContext -> DownloadHelper.getWebexImpl().getWebexBridge(ctx)
            else -> DownloadHelper.getWebexImpl().getWebexBridge(ctx)
        }.also { webexBridge = it }
    }

    /** Details of the current calls, added to every native log entry. */
    val calls: Map<String, Any>
        get() = bridge().currentCalls

    /**
     * A null answer from the bridge becomes an empty map, so callers never have to check for null.
     */
    fun getCallDetailsMapById(callId: String): Map<String, String> =
        bridge().getCallDetailById(callId) ?: emptyMap()

    fun parseVoipPayload(voipPayload: String): WritableMap = bridge().parseVoipPayload(voipPayload)

    fun isCallAlreadyPresent(callId: String): Boolean = bridge().isCallAlreadyPresent(callId)

    /** Stores an incoming call from a push, with the callee type its number shows. */
    fun addIncomingCallToStore(payload: String, callId: String, callerName: String?) {
        // A null number becomes an empty string before detectCalleeType sees it, and the type's
        // name is what gets stored.
        val number = bridge().parseVoipPayload(payload).getString("number") ?: ""
        bridge().addIncomingCallToStore(callId, callerName, AnalyticsHelper.detectCalleeType(number).name)
    }

    fun removeFromCallStore(callId: String?) {
        bridge().removeFromCallStore(callId)
    }

    /** Holds every current call, e.g. when a personal call comes in. */
    fun setWebexCallOnHold() {
        val bridge = bridge()
        // currentCallIds is read once and each id is put on hold in turn; when there are no calls,
        // nothing happens.
        bridge.currentCallIds.forEach { bridge.holdCall(it) }
    }

    @SuppressLint("HardwareIds")
    @ReactMethod
    fun processIncomingCall(payload: String, callUUID: String, promise: Promise) {
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        bridge().processIncomingCall(deviceId, payload, promise)
    }

    @ReactMethod
    fun answerIncomingCall(callUUID: String, success: Callback, failure: Callback) {
        bridge().answerIncomingCall(callUUID, success, failure)
    }

    @ReactMethod
    fun endCall(callUUID: String, local: Boolean, success: Callback, failure: Callback) {
        bridge().endCall(callUUID, local, success, failure)
    }

    /** Resolves true once the split is installed; progress goes to JS as WEBEX_DOWNLOAD_STATE events. */
    @ReactMethod
    fun installModule(promise: Promise) {
        // The promise settles from whichever DownloadHelperInterface callback DownloadHelper
        // calls. A failure reaches JS as MODULE_INSTALL_FAILED, carrying DownloadHelper's message.
        DownloadHelper.getInstance(reactApplicationContext).installModule(
            DownloadHelper.MODULE_NAME,
            object : DownloadHelperInterface {
                override fun onSuccess() {
                    promise.resolve(true)
                }

                override fun onFailure(message: String) {
                    promise.reject("MODULE_INSTALL_FAILED", message)
                }
            }
        )
    }

    @ReactMethod
    fun isModuleInstalled(promise: Promise) {
        promise.resolve(DownloadHelper.getInstance(context).isModuleInstalled(DownloadHelper.MODULE_NAME))
    }

    @ReactMethod
    fun isActiveSessionRunning(promise: Promise) {
        // The promise is handed over as it is, so DownloadHelper decides how and when it settles.
        DownloadHelper.getInstance(context).isActiveSessionRunning(promise)
    }

    @ReactMethod
    fun trackIncomingCallEvent(callId: String, eventName: String, errorMsg: String?, screenName: String?) {
        AnalyticsHelper.trackRNIncomingCallEvent(context, callId, eventName, errorMsg, screenName)
    }

    /**
     * The JS NativeEventEmitter calls addListener and removeListeners on the module. Both bodies
     * are empty because no listener count is kept here.
     */
    @ReactMethod
    fun addListener(eventName: String) {
    }

    @ReactMethod
    fun removeListeners(count: Int) {
    }

    companion object {
        const val NAME = "CallingImplementationModule"
        private var instance: CallingImplementationModule? = null

        /** A React context replaces a plain one, as in the other calling modules. */
        @JvmStatic
        @Synchronized
        fun getInstance(reactContext: ReactApplicationContext, dynamicRequest: Boolean): CallingImplementationModule {
            val current = instance
            // A new module is made when none exists or when the existing one holds only a plain
            // context, and the new module starts with no cached bridge. Example: native code calls
            // getInstance(context) first; React then asks with its context, and that plain-context
            // instance is replaced.
            if (current == null || current.context !is ReactApplicationContext) {
                instance = CallingImplementationModule(reactContext)
            } else if (dynamicRequest) {
                current.context = reactContext
            }
            return instance!!
        }

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallingImplementationModule {
            // Never replaces an existing instance, so a module holding a React context stays in
            // place even when a plain context is passed.
            return instance ?: CallingImplementationModule(context).also { instance = it }
        }
    }
}
