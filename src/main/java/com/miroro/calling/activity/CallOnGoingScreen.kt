/*
 * Runs the in-call screen for a single call, shown over the lock screen, and keeps its controls in
 * step with call events that arrive as in-process local broadcasts. One receiver updates the
 * status text, the call id and the mute and hold toggles from call events; a second receiver
 * updates the audio route button when the route changes. User actions are passed on to other
 * components: mute and hold go to the Webex bridge, hang up goes to CallConnectionModule, and the
 * route picker goes to CallAudioRouteManager. The audio route manager must be injected before the
 * receivers are registered, because both receivers may reach updateAudioIcon, which reads it.
 */
package com.miroro.calling.activity

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ToggleButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.Arguments
import com.miroro.calling.CallConnectionModule
import com.miroro.calling.R
import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint
import com.miroro.calling.libs.audio.manager.CallAudioRouteManager
import com.miroro.calling.services.CallNotificationService
import com.miroro.calling.utis.ConstantUtils
import com.miroro.calling.utis.DebugParams
import com.miroro.calling.utis.DownloadHelper
import com.miroro.calling.utis.ErrorParams
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.webex.WebexBridgeInterface
import dagger.hilt.android.EntryPointAccessors
import java.util.Timer
import java.util.TimerTask

/**
 * Stays alive in the background when the user presses back, so its receivers keep working until
 * onDestroy unregisters them.
 */
class CallOnGoingScreen : BaseActivity() {

    private val TAG = "CallOnGoingScreen"

    /**
     * Filled on first use by getCallConnectionModule and reused after that.
     */
    private var callConnectionModule: CallConnectionModule? = null
    /**
     * Set only by a connected event that carries a CALL_ID extra; in this class it is used only in
     * log data.
     */
    private var callID: String? = null
    /**
     * Read from the CALL_NUMBER extra in initViews; it is shown as the customer name and logged.
     */
    private var callNumber: String? = null
    /**
     * Identifies the call to the audio picker, to mute, hold and endCall. When it is null the
     * picker does nothing, but null is still passed to the other three.
     */
    private var callUUID: String? = null
    /**
     * Filled on first use by getWebexBridgeInterface.
     */
    private var mWebexBridgeInterface: WebexBridgeInterface? = null
    private lateinit var callStatusText: TextView
    private lateinit var buttonHangupCall: ImageButton
    private lateinit var container: ConstraintLayout
    private lateinit var btnShowAudioPicker: ImageButton
    private lateinit var toggleMute: ToggleButton
    private lateinit var toggleHold: ToggleButton
    private lateinit var callAudioRouteManager: CallAudioRouteManager
    /**
     * Set to true by onUserInteraction, then reset to false after 500 ms, or sooner by any control
     * or container touch.
     */
    private var userMinimizeTriggered: Boolean = false

    /**
     * Keeps the intent that created the screen, saved at the end of onCreate.
     */
    private var starterIntent: Intent? = null

    /**
     * Handles call state events. Intents with any other action are ignored, and no log entry is
     * written for them.
     */
    private val callBroadCastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.miroro.calling.CallBroadCastReceiver" == intent.action) {
                val callEventType = intent.getStringExtra("CALL_EVENT_TYPE")

                // On connect, the status text changes, the call id is updated and the audio icon
                // is redrawn from the route the manager reports as selected.
                if (callEventType == ConstantUtils.CALL_EVENT_CONNECTED) {
                    callStatusText.text = getString(R.string.call_connected)

                    // The callID is replaced only when the extra is present, so a connect event
                    // without an id keeps the earlier value.
                    if (intent.getStringExtra("CALL_ID") != null) {
                        callID = intent.getStringExtra("CALL_ID")
                    }
                    updateAudioIcon(callAudioRouteManager.getSelectedAudioRoute())
                } else if (callEventType == ConstantUtils.CALL_DECLINED) {
                    Log.d(TAG, "[CallOnGoingScreen] CALL_DECLINED triggered");
                    // A decline closes the screen even when the user already left it with back or
                    // home, unless the screen is already finishing.
                    if (!isFinishing){
                        Log.d(TAG, "[CallOnGoingScreen] CALL_DECLINED finish triggered");
                        finish()
                    }
                    // Later decline events for the same screen see isFinishing and never call
                    // finish again.

                } else if (callEventType == ConstantUtils.CALL_EVENT_MUTED) {
                    // Changing isChecked runs the mute listener in initViews whenever the state
                    // really changes, so this also sends the new state to toggleCallMute. Setting
                    // the value it already has does nothing.
                    toggleMute.isChecked = true
                } else if (callEventType == ConstantUtils.CALL_EVENT_UNMUTED) {
                    toggleMute.isChecked = false;
                } else if (callEventType == ConstantUtils.CALL_EVENT_HOLD) {
                    // This works the same way as the mute case: a real change runs the hold
                    // listener, which calls toggleHoldCall.
                    toggleHold.isChecked = true
                } else if (callEventType == ConstantUtils.CALL_EVENT_UNHOLD) {
                    toggleHold.isChecked = false
                }

                // The entry is logged for every event with this action, including event types that
                // match none of the branches above.
                val params = DebugParams(
                    "callBroadCastReceiver.onReceive",
                    CallOnGoingScreen::class.java.simpleName,
                    1,
                    "callBroadCastReceiver on receive function",
                    null
                )
                NativeLogger.debug("callBroadCastReceiver", params)
            }
        }
    }
        // Define the BroadcastReceiver
    private val callKeepStatesBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // Check if the Intent is the expected one
                if (action == "ACTION_DID_CHANGE_AUDIO_ROUTE") {
                    // If the attributeMap extra is missing or is not a HashMap, both values become
                    // null, and updateAudioIcon then returns without changing anything.
                    val attributes = intent.getSerializableExtra("attributeMap") as? HashMap<*, *>
                    val audioRoute = attributes?.get("output") as? String
                    updateAudioIcon(audioRoute)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.e(TAG, "[CallOnGoingScreen] onCreate triggered");
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_call_on_going_screen)
        // This must come before registerBroadcastReceiver, because both receivers can call
        // updateAudioIcon, which uses the lateinit callAudioRouteManager.
        injectCallAudioRouteManager()
        registerBroadcastReceiver()
        // Together with setTurnScreenOn, this lets the screen appear over the keyguard and wake
        // the display for the call.
        setShowWhenLocked(true)
        setTurnScreenOn(true)
        initViews()
        starterIntent = intent
    }

    private fun injectCallAudioRouteManager() {
        val app = applicationContext
        // Gets the manager through a Hilt entry point on the application component, not by field
        // injection into this activity.
        val entryPoint = EntryPointAccessors.fromApplication(app, CallAudioRouteEntryPoint::class.java)
        callAudioRouteManager = entryPoint.callAudioRouteManager()
    }

    /**
     * Both receivers are registered with LocalBroadcastManager, so they only get broadcasts sent
     * inside this app's process.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter("com.miroro.calling.CallBroadCastReceiver")
        LocalBroadcastManager.getInstance(this).registerReceiver(callBroadCastReceiver, intentFilter)

        LocalBroadcastManager.getInstance(this).registerReceiver(
            callKeepStatesBroadcastReceiver,
            IntentFilter("ACTION_DID_CHANGE_AUDIO_ROUTE"))
    }

    /**
     * Called from onDestroy, so the receivers stay registered while the screen sits in the
     * background after back or home.
     */
    private fun unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callBroadCastReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(callKeepStatesBroadcastReceiver)
    }

    /**
     * Sends the whole task to the background instead of finishing, so the call screen and its
     * receivers stay alive.
     */
    override fun onBackPressed() {
        Log.d(TAG, "[CallOnGoingScreen] handleOnBackPressed triggered");
        moveTaskToBack(true)
    }

    private fun initViews() {
        btnShowAudioPicker = findViewById(R.id.btn_show_audio_picker)
        toggleMute = findViewById(R.id.toggle_mute)
        toggleHold = findViewById(R.id.toggle_hold)
        buttonHangupCall = findViewById(R.id.button_decline)
        callStatusText = findViewById(R.id.textView_call_status)
        container = findViewById(R.id.container)
        val buttonOpenApp = findViewById<ImageButton>(R.id.button_open_app)

        callNumber = intent.getStringExtra("CALL_NUMBER")

        val customerNameTextView = findViewById<TextView>(R.id.textView_customer_name)
        customerNameTextView.text = callNumber

        // get callingUUID from intent
        callUUID = intent.getStringExtra("CALL_UUID")


        // Activity.dispatchTouchEvent calls onUserInteraction on ACTION_DOWN before the view gets
        // the event, so this reset to false runs right after that sets the flag to true.
        container.setOnTouchListener(OnTouchListener { view: View?, motionEvent: MotionEvent ->
            userMinimizeTriggered = false
            // Calling performClick on finger lift keeps the click and accessibility events that a
            // consumed touch would otherwise skip.
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                container.performClick()
            }
            // Returning true consumes every touch on the container, so no gesture passes through
            // to anything behind it.
            true
        })

        container.isClickable

        btnShowAudioPicker.setOnClickListener { v: View ->
            val params = DebugParams(
                "initViews",
                CallOnGoingScreen::class.java.simpleName,
                1,
                "Show audio picker button triggered in native call screen",
                mapOf<String, Any>(
                    "callNumber" to (callNumber ?: ""),
                    "callID" to (callID ?: ""),
                    "callUUID" to (callUUID ?: ""),
                )
            )
            userMinimizeTriggered = false
            NativeLogger.debug("Native Call - Show Audio Picker", params)
            // Without a call UUID the dialog is not shown, and only the debug entry above is
            // logged.
            callUUID?.let {
                // Show native audio route picker
                callAudioRouteManager.showAudioRouteSelectionDialog(
                    activity = this,
                    uuid = it,
                    success = { msg: String ->
                        NativeLogger.debug("showAudioRouteSelectionDialog success", "callId: ${callID ?: ""} , successMsg: $msg", null)
                    },
                    failure = { code: String, msg: String ->
                        NativeLogger.error(code, "Native call ongoing screen, $msg", null)
                    }
                )
            }
        }

        // Only the UUID and the new checked state are sent; both callbacks are empty, so a failed
        // mute leaves the toggle showing the requested state.
        toggleMute.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            val params = DebugParams(
                "initViews",
                CallOnGoingScreen::class.java.simpleName,
                1,
                "toggleMute - $isChecked",
                mapOf<String, Any>(
                    "callNumber" to (callNumber ?: ""),
                    "callID" to (callID ?: ""),
                    "callUUID" to (callUUID ?: ""),
                    "isChecked" to isChecked
                )
            )

            userMinimizeTriggered = false
            NativeLogger.debug("toggleMute", params)
            getWebexBridgeInterface().toggleCallMute(callUUID, isChecked, false, {}, {}) }

        // Hold works like mute: the result is ignored, so the toggle shows what the user asked
        // for, not a confirmed hold state.
        toggleHold.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            Log.d(TAG, "[CallOnGoingScreen] toggleHold setOnCheckedChangeListener triggered");
            val params = DebugParams(
                "initViews",
                CallOnGoingScreen::class.java.simpleName,
                1,
                "toggleHold - $isChecked",
                mapOf<String, Any>(
                    "callNumber" to (callNumber ?: ""),
                    "callID" to (callID ?: ""),
                    "callUUID" to (callUUID ?: ""),
                    "isChecked" to isChecked
                )
            )
            userMinimizeTriggered = false
            NativeLogger.debug("toggleHold", params)
            getWebexBridgeInterface().toggleHoldCall(
                callUUID,
                isChecked,
                false,
                {},
                {}
            ) }

        // Hang up stops the notification service, asks CallConnectionModule to end the call by
        // UUID and closes the screen, all on the button press.
        buttonHangupCall.setOnClickListener {

            val params = DebugParams(
                "initViews",
                CallOnGoingScreen::class.java.simpleName,
                1,
                "buttonHangupCall",
                mapOf<String, Any>(
                    "callNumber" to (callNumber ?: ""),
                    "callID" to (callID ?: ""),
                    "callUUID" to (callUUID ?: ""),
                )
            )
            userMinimizeTriggered = false
            NativeLogger.debug("buttonHangupCall", params)
            CallNotificationService.stopService(applicationContext, "CallOnGoingScreen - Hangup action", false)
            val callObject = Arguments.createMap()
            callObject.putString("CALL_TEXT", intent.getStringExtra("CALL_TEXT"))
            callObject.putString("CALL_NUMBER", callNumber)
            callObject.putString("CALL_UUID", callUUID)
            getCallConnectionModule().endCall(callUUID)
            // A decline broadcast that arrives after this sees isFinishing and does not finish
            // the screen a second time.
            finish()
        }

        // Opens the main app, first asking the user to unlock the device if it is locked.
        buttonOpenApp.setOnClickListener {
            val params = DebugParams(
                "initViews",
                CallOnGoingScreen::class.java.simpleName,
                1,
                "buttonOpenApp",
                mapOf<String, Any>(
                    "callNumber" to (callNumber ?: ""),
                    "callID" to (callID ?: ""),
                    "callUUID" to (callUUID ?: ""),
                )
            )
            userMinimizeTriggered = false
            NativeLogger.debug("buttonOpenApp", params)
            getKeyGuard()
        }
    }

    /**
     * Creates the bridge once from DownloadHelper's implementation and returns the cached instance
     * on later calls.
     */
    private fun getWebexBridgeInterface(): WebexBridgeInterface {
        if (mWebexBridgeInterface == null) mWebexBridgeInterface =
            DownloadHelper.getWebexImpl().getWebexBridge(applicationContext)
        return mWebexBridgeInterface!!
    }

    /**
     * Looks up the shared module instance once and caches it in this activity.
     */
    private fun getCallConnectionModule(): CallConnectionModule {
        if (callConnectionModule == null) {
            callConnectionModule = CallConnectionModule.getInstance(applicationContext)
        }
        return callConnectionModule!!
    }

    private fun getKeyGuard() {
        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
        // The app is opened directly only when all three checks say the device is unlocked;
        // otherwise the system is asked to dismiss the keyguard first.
        if (!keyguardManager.isDeviceLocked && !keyguardManager.isKeyguardLocked && !keyguardManager.inKeyguardRestrictedInputMode()) {
            callMainActivity()
        } else {
            keyguardManager.requestDismissKeyguard(
                this,
                object : KeyguardManager.KeyguardDismissCallback() {
                    override fun onDismissError() {
                        Log.d(TAG, "onDismissError")
                        val params = ErrorParams(
                            "getKeyGuard onDismissError",
                            "getKeyGuard",
                            CallOnGoingScreen::class.java.simpleName,
                            "",
                            "onDismissError when open Keyguard",
                            null
                        )
                        NativeLogger.error("getKeyGuard onDismissError", params)
                        // After a dismiss error, the app is still opened when the starting intent
                        // had IS_SCREEN_OFF set to true; otherwise the screen stays as it is.
                        if (intent.extras != null) {
                            val extras = intent.extras
                            val isScreenOff = extras!!.getBoolean("IS_SCREEN_OFF", false)
                            if (isScreenOff) {
                                callMainActivity()
                            }
                        }
                    }

                    // After a successful unlock, the main app is opened and this screen is
                    // finished.
                    override fun onDismissSucceeded() {
                        Log.d(TAG, "onDismissSucceeded")
                        val params = ErrorParams(
                            "getKeyGuard onDismissError",
                            "getKeyGuard",
                            CallOnGoingScreen::class.java.simpleName,
                            "",
                            "onDismissSucceeded and start main activity",
                            null
                        )
                        NativeLogger.debug("getKeyGuard onDismissSucceeded", "User unlocked device.", null)
                        callMainActivity();
                    }

                    override fun onDismissCancelled() {
                        Log.d(TAG, "onDismissCancelled")
                        // No need to start main activity here since the user did not unlock the device,
                        // and the callback wouldn't be triggered.
                    }
                }
            )
        }
    }

    /**
     * Starts the launcher activity whose name comes from ConstantUtils. FLAG_ACTIVITY_NEW_TASK is
     * required for a start from applicationContext, and CLEAR_TOP removes activities above an
     * existing instance of the target.
     */
    fun callMainActivity() {
        val intent = Intent()
        intent.setClassName(this, ConstantUtils.getLauncherActivity(applicationContext))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        // Finish current activity before starting the main one
        // This screen is finished before the launch, and the start uses applicationContext, so it
        // does not depend on the finishing activity.
        finish()

        applicationContext.startActivity(intent)
    }

    /**
     * This only logs; leaving the screen with home does not change any state here.
     */
    override fun onUserLeaveHint() {
        Log.d(TAG, "[CallOnGoingScreen] onUserLeaveHint called");
        super.onUserLeaveHint()
    }

    override fun onUserInteraction() {
        Log.d(TAG, "[CallOnGoingScreen] onUserInteraction called");
        super.onUserInteraction()
        // Each interaction sets the flag and starts a new Timer whose task clears it 500 ms later
        // on the timer thread. For example, a tap at 0 ms leaves the flag true until 500 ms,
        // unless a control resets it earlier.
        userMinimizeTriggered = true
        Timer().schedule(object : TimerTask() {
            override fun run() {
                userMinimizeTriggered = false
            }
        }, 500)
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "[CallOnGoingScreen] onStop called");
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "[CallOnGoingScreen] onResume called");
    }

    /**
     * Unregistering here, and not in onStop, is what lets a decline event still close a screen the
     * user has sent to the background.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "[CallOnGoingScreen] onDestroy called");
        unRegisterBroadcastReceiver()
    }

    /**
     * Redraws the route button for a route name. Null or empty input, or a finishing or destroyed
     * activity, changes nothing. Any exception is logged instead of thrown, so a bad route name
     * cannot crash the call screen.
     */
    private fun updateAudioIcon(audioOutput: String?) {
            try {
                if (audioOutput.isNullOrEmpty() || isFinishing || isDestroyed)
                    return

                NativeLogger.debug("Audio Route update in Native Call Screen", "Audio output changed: $audioOutput", null)

                // Turns the raw broadcast value into the route name that the three lookups below
                // compare against.
                val audioRoute = callAudioRouteManager.getCallKeepAudioRoute(audioOutput)

                val iconResId = getAudioIconResId(audioRoute)
                val tintColorResId = getAudioIconColorResId(audioRoute)
                val backgroundResId = getAudioIconBackground(audioRoute)

                val color = ContextCompat.getColor(this, tintColorResId)

                // mutate gives this button its own drawable state, so the tint does not spread to
                // other users of the same icon resource.
                val drawable = ContextCompat.getDrawable(this, iconResId)?.mutate()
                drawable?.let {
                    val wrappedDrawable = DrawableCompat.wrap(it)
                    DrawableCompat.setTint(wrappedDrawable, color)
                    btnShowAudioPicker.setImageDrawable(wrappedDrawable)
                }

                btnShowAudioPicker.background = ContextCompat.getDrawable(this, backgroundResId)
            } catch (e: Exception) {
                NativeLogger.error("Error in updateAudioIcon in native call screen", "Exception occurred while updating audio icon in native call screen: ${e.message}", null)
            }
    }

    /**
     * The match ignores case. "speaker" or "SPEAKER" gets the solid white background; any other
     * value, including null, gets the white outline.
     */
    private fun getAudioIconBackground(audioRoute: String?): Int {
        return if (audioRoute.equals("Speaker", ignoreCase = true)) {
            R.drawable.bg_solid_white
        } else {
            R.drawable.bg_stroke_white
        }
    }

    /**
     * This matches getAudioIconBackground: speaker gives black on the solid white background, and
     * any other route gives white on the outline.
     */
    private fun getAudioIconColorResId(audioRoute: String?): Int {
        return if (audioRoute.equals("Speaker", ignoreCase = true)) {
            R.color.black
        } else {
            R.color.white
        }
    }

    /**
     * Unlike the two lookups above, this match is case sensitive. "Headset" gives the headset
     * icon, but "headset", null or any other value falls back to the speaker icon.
     */
    private fun getAudioIconResId(audioRoute: String?): Int {
        return when (audioRoute) {
            "Headset" -> R.drawable.in_call_headset_mic
            "Bluetooth" -> R.drawable.in_call_bluetooth
            else -> R.drawable.in_call_speaker
        }
    }

}
