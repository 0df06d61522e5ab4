/*
 * Handles VoIP push broadcasts by turning them into incoming calls shown through
 * CallConnectionModule. Before anything else it initializes preferences, logging and event
 * tracking. It then rejects the push if calling is disabled, and after that if the dynamic module
 * is not installed, logging each rejection as a failure. For the expected action it parses the
 * message and payload, tracks a CALL_NOTIFICATION event and registers the call ID under a lock.
 * Only a newly registered ID leads to ending all calls and displaying the new one. Every failure
 * path goes through logPushNotificationFailedEvent, and wake locks are released in a finally block
 * whatever the outcome.
 */
package com.miroro.calling.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.miroro.calling.CallConnectionModule
import com.miroro.calling.CallingImplementationModule
import com.miroro.calling.analytics.EventsTrackingClient
import com.miroro.calling.analytics.models.Event
import com.miroro.calling.analytics.models.EventCategory
import com.miroro.calling.analytics.utils.AnalyticsHelper
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.models.FcmPayload
import com.miroro.calling.models.SumoNotificationMessage
import com.miroro.calling.utis.CCMConfigUtils
import com.miroro.calling.utis.CallUtils
import com.miroro.calling.utis.DownloadHelper
import com.miroro.calling.utis.NativeLogger
import com.miroro.calling.utis.SumoNotificationParser
import com.miroro.calling.utis.VoipWakeLockManager
import com.miroro.calling.utis.persistance.CallingConfigStore
import com.miroro.calling.utis.persistance.PreferencesManager
import org.json.JSONException
import org.json.JSONObject

/**
 * BroadcastReceiver for handling Sumo VoIP call notifications.
 *
 * This class processes incoming call notifications delivered via the Sumo system. It performs validation checks for
 * dynamic module installation and calling configuration, parses the notification payload, tracks analytics events,
 * and reports the call through [CallConnectionModule]. Registering a call in the store is guarded by a synchronized
 * lock.
 */
class SumoVoipNotificationReceiver : BroadcastReceiver() {

    /**
     * Looked up once in isCallingModuleInstalled and reused on later calls.
     */
    private var downloadHelper: DownloadHelper? = null

    val TAG = "SumoVoipNotificationReceiver"

    /**
     * Guards the check-then-add in addCallDetails within this receiver instance.
     */
    private val lock = Any()

    /**
     * Checks the module named "webex_dynamic_module" and creates the helper the first time it is
     * needed.
     */
    private fun isCallingModuleInstalled(context: Context): Boolean {
        if (downloadHelper == null) {
            downloadHelper = DownloadHelper.getInstance(context)
        }
        return downloadHelper!!.isModuleInstalled("webex_dynamic_module")
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Taken before any initialization so the tracked event records when the broadcast arrived,
        // not when it was processed.
        val notificationReceiverTimeStamp = System.currentTimeMillis()
        try {
            // These initializations must run first because every later step logs or tracks events.
            PreferencesManager.initialize(context)
            NativeLogger.initialize(context)
            EventsTrackingClient.initialize(context)

            val isCallingModuleInstalled = isCallingModuleInstalled(context)
            val isCallingEnabled = CallingConfigStore.getIsCallingEnabled(context)

            NativeLogger.debug(
                "sumoVoipNotificationReceived",
                "Received sumo voip notification",
                mapOf("isCallingModuleInstalled" to isCallingModuleInstalled)
            )

            // The enabled check comes before the module check, so when both fail only the "not
            // enabled" failure is recorded.
            if (!isCallingEnabled) {
                logPushNotificationFailedEvent(
                    context,
                    intent.extras,
                    "Received sumo voip notification when calling is not enabled"
                )
                NativeLogger.error(
                    "sumoVoipNotificationReceived",
                    "Received sumo voip notification when calling is not enabled",
                    mapOf(
                        "isCallingModuleInstalled" to isCallingModuleInstalled.toString(),
                        "isCallingEnabled" to "false"
                    )
                )
                return
            }

            if (!isCallingModuleInstalled) {
                logPushNotificationFailedEvent(
                    context,
                    intent.extras,
                    "Received sumo voip notification were calling dynamic module is not setup"
                )
                NativeLogger.error(
                    "sumoVoipNotificationReceived",
                    "Received sumo voip notification were calling dynamic module is not setup",
                    mapOf(
                        "isCallingModuleInstalled" to "false"
                    )
                )
                return
            }

            val bundle = intent.extras
            // Missing extras end processing quietly, with no failure event, because
            // logPushNotificationFailedEvent needs the bundle anyway.
            if (bundle == null) {
                return
            }

            // Broadcasts with any other action get nothing beyond initialization and the wake-lock
            // release.
            if (intent.action == "com.miroro.sumo.action.voip.RECEIVER") {
                try {
                    val sumoNotificationMessage = SumoNotificationParser.getSumoMessage(bundle)
                    val sumoNotificationPayloadString = SumoNotificationParser.getPayloadString(sumoNotificationMessage)
                    val callingModule = CallingImplementationModule.getInstance(context)
                    val callObject = callingModule.parseVoipPayload(sumoNotificationPayloadString)
                    val callerNumber = callObject.getString("number")
                    // Both names stay null when the payload has no number. callerName is the
                    // formatted number, and it is also what gets stored with the call.
                    val callerName = callerNumber?.let { CallUtils.phoneNumberFormatter(it) }
                    val displayName = callerNumber?.let { CallUtils.getDisplayTextForIncomingCall(context, it) }
                    // The event is tracked before the duplicate check, so a repeated push still
                    // records a CALL_NOTIFICATION event.
                    val event = getEventObjForCallNotif(
                        bundle,
                        sumoNotificationMessage,
                        notificationReceiverTimeStamp
                    )
                    EventsTrackingClient.trackEvent(event)

                    if (addCallDetails(
                            callingImplementationModule = callingModule,
                            sumoNotificationMessage = sumoNotificationMessage,
                            sumoNotificationPayloadString = sumoNotificationPayloadString,
                            numberEntered = callerName
                        )
                    ) {
                        NativeLogger.debug(
                            "CallConnectionModule.displayIncomingCall",
                            "Reporting call to connection service",
                            mapOf("callId" to sumoNotificationMessage.sumoMessageId)
                        )
                        // Existing calls are ended before the new one is shown, so the incoming
                        // call replaces them.
                        CallConnectionModule.getInstance(context).endAllCalls()
                        CallConnectionModule.getInstance(context).displayIncomingCall(
                            sumoNotificationMessage.sumoMessageId,
                            callerName,
                            displayName,
                            false,
                            sumoNotificationPayloadString
                        )
                    } else {
                        NativeLogger.error(
                            "CallConnectionModule.displayIncomingCall",
                            "Another call is already exists with this callId",
                            mapOf(
                                "callId" to sumoNotificationMessage.sumoMessageId,
                                "callerName" to (displayName ?: ""),
                                "payload" to sumoNotificationPayloadString
                            )
                        )

                        // only log push notification failed event if callId is available through push notification payload
                        if (sumoNotificationMessage.sumoMessageId.isNotEmpty()) {
                            logPushNotificationFailedEvent(
                                context,
                                intent.extras,
                                "Another call is already exists with this callId"
                            )
                        }
                    }
                } catch (e: JSONException) {
                    logPushNotificationFailedEvent(
                        context,
                        intent.extras,
                        e.message ?: "Error paring sumo payload"
                    )
                } catch (e: Exception) {
                    logPushNotificationFailedEvent(
                        context,
                        intent.extras,
                        e.message ?: "Unexpected error reporting native call from Sumo notification"
                    )
                }
            }
        } finally {
            // Also runs after the early returns above and after any exception that escapes the
            // inner catches.
            VoipWakeLockManager.releaseAll(context)
        }
    }

    /**
     * Does nothing when the pulse tracker is disabled or the bundle is null. It parses the bundle
     * again on its own, separate from the caller's parse. Any exception it raises is logged and
     * swallowed, so calling it from onReceive's catch blocks cannot throw again.
     */
    private fun logPushNotificationFailedEvent(
        context: Context,
        bundle: Bundle?,
        failureMessage: String,
    ) {
        if (!CCMConfigUtils.isPulseTrackerEnabled() || bundle === null) {
            return
        }

        try {
            val sumoNotificationMessage = SumoNotificationParser.getSumoMessage(bundle)
            val sumoNotificationPayloadString = SumoNotificationParser.getPayloadString(sumoNotificationMessage)
            // Both IDs come from the payload string and are attached to the failure event.
            val (webexTrackingId, externalTrackingId) =
                SumoNotificationParser.parseWebexAndTrackingIds(sumoNotificationPayloadString)
            // only log push notification failed event if callId is available through push notification payload
            if (sumoNotificationMessage.sumoMessageId.isNotEmpty()) {
                AnalyticsHelper.trackNativeIncomingCallEvent(
                    context,
                    sumoNotificationMessage.sumoMessageId,
                    "PUSH_NOTIFICATION_FAILED",
                    failureMessage,
                    webexUserId = webexTrackingId,
                    extTrackingId = externalTrackingId
                )
            }
        } catch (e: Exception) {
            NativeLogger.error(
                "Exception in tracking push notification failed event",
                "Exception in tracking push notification failed event for Pulse, error: ${e.message}",
                emptyMap()
            )
        }
    }

    /**
     * Returns true only when this call added the ID. For example, two pushes with the same
     * sumoMessageId give true for the first and false for the second, because the presence check
     * and the add happen inside one synchronized block.
     */
    private fun addCallDetails(
        callingImplementationModule: CallingImplementationModule,
        sumoNotificationMessage: SumoNotificationMessage,
        sumoNotificationPayloadString: String,
        numberEntered: String?
    ): Boolean {

        synchronized(lock) {
            if (callingImplementationModule.isCallAlreadyPresent(sumoNotificationMessage.sumoMessageId)) {
                return false
            }

            callingImplementationModule.addIncomingCallToStore(
                sumoNotificationPayloadString,
                sumoNotificationMessage.sumoMessageId,
                numberEntered
            )
        }
        // Reached only after the add, since the duplicate case returns from inside the lock.
        return true
    }

    /**
     * Builds the CALL_NOTIFICATION event. Any Throwable raised while reading the FCM data is
     * logged with a truncated stack trace. For example, a bundle without "customData" leaves
     * fcmPayload null, so registrationId, extTrackingId and trackingId are all "".
     */
    private fun getEventObjForCallNotif(
        bundle: Bundle,
        sumoNotificationMessage: SumoNotificationMessage,
        notifReceivedTimestamp: Long
    ): Event {
        // Parse FCM payload
        var fcmPayload: FcmPayload? = null
        try {
            val customData = bundle.getBundle("customData")
            // The "data" value is turned into a string and parsed as JSON. Malformed text throws
            // here and lands in the catch.
            val dataJson = customData?.get("data")?.let { JSONObject(it.toString()) }
            fcmPayload = dataJson?.let {
                // A missing "fcmPayload" key throws a JSONException, which is caught below and
                // leaves fcmPayload null.
                val obj = dataJson.getJSONObject("fcmPayload")
                Gson().fromJson(obj.toString(), FcmPayload::class.java)
            }
        } catch (e: Throwable) {
            NativeLogger.error(
                "Error parsing notification bundle",
                "Error parsing notification bundle for event logging.",
                e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                emptyMap()
            )
        }

        val registrationId = fcmPayload?.registrationId ?: ""
        val extTrackingId = fcmPayload?.extTrackingId ?: ""
        val trackingId = fcmPayload?.trackingId ?: ""

        // The registration ID is sent as webexUserId. The sumoMessageId is used as both the
        // message ID and the callId.
        return Event.CallNotificationEvent(
            "CALL_NOTIFICATION",
            eventCategory = EventCategory.FUNCTIONAL_EVENT,
            webexUserId = registrationId,
            sumoMessageId = sumoNotificationMessage.sumoMessageId,
            notificationId = sumoNotificationMessage.notificationId.toString(),
            timestamp = notifReceivedTimestamp,
            extTrackingId = extTrackingId,
            trackingId = trackingId,
            callId = sumoNotificationMessage.sumoMessageId
        )
    }

}
