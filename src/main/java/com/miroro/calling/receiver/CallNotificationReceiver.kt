/*
 * Turns a call-notification broadcast into an answer or a rejection of the call, read from the
 * CALL_ACTION, CALL_NUMBER, CALL_UUID and CALL_TEXT extras. When the action is an accept and
 * CCMConfigUtils reports that the associate is blocked from accepting, it only launches the app.
 * Otherwise it stops the notification service, logs the action, tracks an accept or reject
 * analytics event and sends the matching request to CallConnectionModule. Every path ends by
 * finishing any showing lock-screen call activity. The Context given to the constructor, not the
 * one passed to onReceive, is used for the service, the module and the activity start.
 */
package com.miroro.calling.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.miroro.calling.CallConnectionModule
import com.miroro.calling.activity.CallLockscreen
import com.miroro.calling.activity.CallOnGoingScreen
import com.miroro.calling.analytics.models.EventCategory
import com.miroro.calling.analytics.utils.AnalyticsHelper
import com.miroro.calling.services.CallNotificationService
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.ConstantUtils
import com.miroro.calling.utis.DebugParams
import com.miroro.calling.utis.DownloadHelper
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.webex.WebexBridgeInterface

class CallNotificationReceiver(val context: Context) : BroadcastReceiver() {
    /**
     * Filled on first use by getWebexBridgeInterface and cached after that.
     */
    var mWebexBridgeInterface: WebexBridgeInterface? = null

    override fun onReceive(ctx: Context?, intent: Intent) {
        val callAction = intent.getStringExtra("CALL_ACTION")
        val callerNumber: String? = intent.getStringExtra("CALL_NUMBER")
        val callUUID = intent.getStringExtra("CALL_UUID")
        val callerName: String? = intent.getStringExtra("CALL_TEXT")
        val map = Arguments.createMap()
        map.putString("CALL_TEXT", callerName)
        map.putString("CALL_NUMBER", callerNumber)
        map.putString("CALL_UUID", callUUID)

        // This branch needs a non-null ctx. When it is taken, the service is not stopped and
        // nothing is answered, but the lock screen is still finished at the end of onReceive.
        if (callAction == ConstantUtils.CALL_ACCEPTED &&
            ctx != null &&
            CCMConfigUtils.isAssociateBlockedToAcceptTheCall(ctx)
        ) {
            ConstantUtils.launchApp(ctx)
        } else {
            CallNotificationService.stopService(
                this.context,
                "CallNotificationReceiver - onReceive",
                false
            )

            // Null extras become empty strings so that every value in the log map is a String.
            val debugMap = mapOf(
                "callAction" to (callAction ?: ""),
                "callUUID" to (callUUID ?: ""),
                "phoneNumber" to (callerNumber ?: "")
            )
            NativeLogger.debug(
                "Sending call declined broadcast",
                DebugParams(
                    "onReceive",
                    CallNotificationReceiver::class.java.simpleName,
                    1, "Call action received", debugMap
                )
            )

            // Any other action, including a missing one, falls into the reject branch.
            if (callAction == ConstantUtils.CALL_ACCEPTED) {
                ctx?.let {
                    // Analytics is skipped when ctx is null or the UUID is null or empty, but the
                    // call is still answered on the next step.
                    if (!callUUID.isNullOrEmpty()) AnalyticsHelper.trackNativeIncomingCallEvent(
                        it,
                        callUUID,
                        "ACCEPT_CALL",
                        null,
                        screenName = "Android Notification",
                        eventCategory = EventCategory.USER_EVENT
                    )
                }
                CallConnectionModule.getInstance(this.context).answerIncomingCall(callUUID)
                // The ongoing screen is opened only if the lock screen is showing. It starts
                // before stopCallLockScreenActivity finishes that lock screen.
                if (CallLockscreen.currentInstance != null) {
                    callOnGoingScreenActivity(callerNumber, callerName, callUUID)
                }
            } else {
                ctx?.let {
                    if (!callUUID.isNullOrEmpty()) AnalyticsHelper.trackNativeIncomingCallEvent(
                        it,
                        callUUID,
                        "REJECT_CALL",
                        null,
                        screenName = "Android Notification",
                        eventCategory = EventCategory.USER_EVENT
                    )
                }
                CallConnectionModule.getInstance(this.context).rejectCall(callUUID)
            }
        }
        // Runs after the blocked branch, the accept branch and the reject branch.
        stopCallLockScreenActivity()
    }

    /**
     * Returns the cached bridge and creates it from DownloadHelper's Webex implementation when
     * none exists yet.
     */
    private fun getWebexBridgeInterface(): WebexBridgeInterface {
        if (mWebexBridgeInterface == null) {
            mWebexBridgeInterface = DownloadHelper.getWebexImpl().getWebexBridge(context)
        }
        return mWebexBridgeInterface!!
    }


    /**
     * Finishes the lock screen call activity if one is showing.
     */
    private fun stopCallLockScreenActivity() {
        CallLockscreen.currentInstance?.finish()
    }

    private fun callOnGoingScreenActivity(callerNumber: String?, name: String?, callUUID: String?) {
        val onGoingCallActivity = Intent(context, CallOnGoingScreen::class.java)
        val bundle = Bundle()
        bundle.putString("CALL_NUMBER", callerNumber)
        bundle.putString("CALL_TEXT", name)
        bundle.putString("CALL_NUMBER", callerNumber)
        bundle.putString("CALL_UUID", callUUID)
        onGoingCallActivity.putExtras(bundle)
        // NEW_TASK is required because the start comes from a non-activity context. CLEAR_TOP
        // brings back an existing CallOnGoingScreen instead of stacking a second one.
        onGoingCallActivity.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        context.startActivity(onGoingCallActivity)
    }

    /**
     * The event name is force-unwrapped, so a null name throws before anything is emitted to
     * JavaScript.
     */
    private fun sendEvent(reactContext: ReactContext, eventName: String?, params: WritableMap?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(eventName!!, params)
    }

}
