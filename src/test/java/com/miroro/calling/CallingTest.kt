/*
 * Runs the calling modules inside the application Robolectric boots from the manifest, and plays
 * Telecom's part through its shadow: each test allows or denies incoming calls and drives the
 * Connection it gets back. setUp grants phone and audio permissions, declares the calling split
 * and clears the process-wide singletons the modules keep, so the tests do not depend on their
 * order. Helpers chain the steps a call needs, in order: setup, enabling the phone account,
 * displaying or pushing the call, Telecom's answer, then idling the main looper. The analytics
 * tests point the clients at local servers through system properties and poll until the events
 * arrive.
 */
package com.miroro.calling

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.telecom.Connection
import android.telecom.PhoneAccount
import android.telecom.TelecomManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.miroro.calling.activity.CallLockscreen
import com.miroro.calling.activity.CallOnGoingScreen
import com.miroro.calling.connection.VoiceConnectionService
import com.miroro.calling.services.CallNotificationService
import com.miroro.calling.utis.ConstantUtils
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.miroro.squiggly.host.FakeAndroidKeyStore
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.miroro.calling.receiver.SumoVoipNotificationReceiver
import com.miroro.calling.analytics.EventsTrackingClient
import com.miroro.calling.server.AnalyticsServer
import com.miroro.calling.utis.persistance.PreferencesManager
import org.json.JSONObject

/** The calling jobs, in MainApplication as Robolectric boots it from the manifest. */
@RunWith(RobolectricTestRunner::class)
class CallingTest {
    private lateinit var app: Application
    /**
     * This is replaced partway through the React-rebuild test, and module() always reads the
     * current value.
     */
    private lateinit var context: TestReactContext

    @Before
    fun setUp() {
        FakeAndroidKeyStore.install()
        app = RuntimeEnvironment.getApplication()
        // The permissions are granted before any module is created.
        shadowOf(app).grantPermissions(
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
            Manifest.permission.CALL_PHONE, Manifest.permission.RECORD_AUDIO
        )
        // the installed calling split, as the package manager reports it
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).splitNames =
            arrayOf("webex_dynamic_module")
        context = TestReactContext(app)
        // the modules are process singletons: each test starts a new process
        for (type in listOf(CallConnectionModule::class.java, CallNotificationModule::class.java,
                NativeStateManagerModule::class.java, CallingImplementationModule::class.java)) {
            // With instance null, the next AppHost.module call builds a fresh module instead of
            // reusing one from an earlier test.
            ReflectionHelpers.setStaticField(type, "instance", null)
        }
        // LocalBroadcastManager keeps its registered receivers in its singleton, so clearing
        // mInstance drops receivers left by earlier tests.
        ReflectionHelpers.setStaticField(LocalBroadcastManager::class.java, "mInstance", null)
        // getConnection looks calls up in this static map, so a call left by another test would
        // otherwise still be found.
        VoiceConnectionService.currentConnections.clear()
        ReflectionHelpers.setStaticField(PreferencesManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(EventsTrackingClient::class.java, "isInitialized", false)
        // Reads the Lazy behind the by-lazy trackersList and empties the list; with the
        // isInitialized reset, trackers added in earlier tests are gone.
        ReflectionHelpers.getStaticField<Lazy<MutableList<*>>>(EventsTrackingClient::class.java, "trackersList\$delegate").value.clear()
    }

    private fun module(name: String) = AppHost.module(context, name)

    /** Telecom enables a self-managed account on registration. */
    private fun enablePhoneAccount() {
        // This must run after setup has registered the account under CallConnectionModule.handle:
        // the account is read back and registered again with isEnabled set.
        val telecomManager = app.getSystemService(TelecomManager::class.java)
        val account = telecomManager.getPhoneAccount(CallConnectionModule.handle)
        telecomManager.registerPhoneAccount(PhoneAccount.Builder(account).setIsEnabled(true).build())
    }

    /** setup, then displayIncomingCall, with Telecom (played here) allowing the call. */
    private fun displayIncomingCall(uuid: String): Connection {
        val connection = module("ConnectionModule") as CallConnectionModule
        connection.setup(JavaOnlyMap.of("selfManaged", true))
        enablePhoneAccount()
        val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        connection.displayIncomingCall(uuid, "5551234", "Caller", false)
        // allowIncomingCall returns the Connection created for the last incoming request; !!
        // asserts one was made.
        val call = telecom.allowIncomingCall(telecom.lastIncomingCall)!!
        // Runs the work the service posted to the main looper before the caller asserts.
        ShadowLooper.idleMainLooper()
        return call
    }

    @Test
    fun incomingCallReachesTheConnectionServiceAndJs() {
        val call = displayIncomingCall("call-1")
        // setup saves its options under settings in the rn-callkeep preferences, so selfManaged
        // appears in the stored text.
        assertTrue(app.getSharedPreferences("rn-callkeep", Context.MODE_PRIVATE)
            .getString("settings", "")!!.contains("selfManaged"))
        assertEquals(call, VoiceConnectionService.getConnection("call-1"))
        // A call that is allowed but not yet answered is still ringing.
        assertEquals(Connection.STATE_RINGING, call.state)

        // Telecom's request to show the incoming UI must produce a JS event carrying the call's
        // UUID and handle.
        call.onShowIncomingCallUi()
        ShadowLooper.idleMainLooper()
        val event = context.jsCalls.last { it.args[0] == "CallConnectionShowIncomingCallUi" }
        assertEquals("call-1", (event.args[1] as ReadableMap).getString("callUUID"))
        assertEquals("5551234", (event.args[1] as ReadableMap).getString("handle"))
    }

    /** Calling enabled and set up, then Sumo's voip push for call [uuid], as Sumo sends it. */
    private fun ringingPushedCall(uuid: String): Connection {
        pushCall(uuid)
        val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
        val call = telecom.allowIncomingCall(telecom.lastIncomingCall)!!
        call.onShowIncomingCallUi()
        ShadowLooper.idleMainLooper()
        return call
    }

    /**
     * Turns calling on through the native state first, then sets up and enables the account before
     * the push arrives.
     */
    private fun pushCall(uuid: String) {
        (module("NativeStateManager") as NativeStateManagerModule).setIsCallingEnabled(true)
        val connection = module("ConnectionModule") as CallConnectionModule
        connection.setup(JavaOnlyMap.of("selfManaged", true))
        enablePhoneAccount()
        // Each id is the uuid with a prefix, so for call-4 the registration id is r-call-4 and the
        // tracking id is e-call-4.
        val bsft = "{\"callingNumber\":\"5551234\",\"callId\":\"w-$uuid\",\"registrationId\":\"r-$uuid\",\"extTrackingId\":\"e-$uuid\"}"
        val push = Bundle().apply {
            putString("sumoMessageId", uuid)
            putBundle("customData", Bundle().apply {
                // The same call fields are nested under both platform payloads, inside the data
                // string of the customData bundle.
                putString("data", "{\"apnsPayload\":{\"bsft\":$bsft},\"fcmPayload\":$bsft}")
            })
        }
        // The receiver is called directly with the voip action and the push as extras, the way the
        // broadcast would deliver it.
        SumoVoipNotificationReceiver().onReceive(app, Intent("com.miroro.sumo.action.voip.RECEIVER").putExtras(push))
    }

    /** The events a collector has received once [count] have arrived (they are sent in the background). */
    private fun received(server: AnalyticsServer, count: Int): List<JSONObject> {
        // Polls for at most 20 seconds, idling the main looper each round so posted work runs and
        // sleeping 50 ms between checks; on timeout it returns whatever arrived, so the callers'
        // single() fails when nothing came.
        val deadline = System.currentTimeMillis() + 20_000
        while (server.events().size < count && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        return server.events()
    }

    @Test
    fun pushedCallIsReportedToTheEventsHub() {
        AnalyticsServer.eventsHub(0).use { hub ->
            System.setProperty("calling.eventsHub.baseUrl", hub.baseUrl())
            try {
                pushCall("call-4")
                val event = received(hub, 1).single()
                assertEquals("CALL_NOTIFICATION", event.getString("eventType"))
                assertEquals("SC_MINI_APP", event.getString("eventSource"))
                val data = event.getJSONObject("data")
                assertEquals("call-4", data.getString("sumoMessageId"))
                // The event's ids come from the push: registrationId r-call-4 and extTrackingId
                // e-call-4 reappear under the data's own names.
                assertEquals("r-call-4", data.getString("webexId"))
                assertEquals("e-call-4", data.getString("correlationId"))
            } finally {
                System.clearProperty("calling.eventsHub.baseUrl")
            }
        }
    }

    @Test
    fun callTelecomRefusesIsReportedToPulse() {
        // Pulse and its allowed events are remote settings, stored where the app keeps them
        app.getSharedPreferences("connected_calling_app_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("pref_is_pulse_tracker_enabled", true).commit()
        app.getSharedPreferences("CallingNativeStatePrefs", Context.MODE_PRIVATE).edit()
            .putStringSet("pref_pulse_allowed_event_list", setOf("CALL_CONNECTION_FAILED")).commit()
        AnalyticsServer.pulse(0).use { pulse ->
            System.setProperty("calling.pulse.baseUrl", pulse.baseUrl())
            try {
                val connection = module("ConnectionModule") as CallConnectionModule
                connection.setup(JavaOnlyMap.of("selfManaged", true))
                enablePhoneAccount()
                connection.displayIncomingCall("call-5", "5551234", "Caller", false)
                val telecom = shadowOf(app.getSystemService(TelecomManager::class.java))
                // Telecom refusing the call is what triggers the failure event checked below.
                telecom.denyIncomingCall(telecom.lastIncomingCall)
                val event = received(pulse, 1).single()
                assertEquals("CALL_CONNECTION_FAILED", event.getString("eventName"))
                assertEquals("CALLING_MINI_APP", event.getString("appName"))
                // The failure names the refused call-5 and marks it as an incoming call.
                assertEquals("call-5", event.getJSONObject("data").getString("callId"))
                assertEquals("INCOMING", event.getJSONObject("data").getString("callType"))
            } finally {
                System.clearProperty("calling.pulse.baseUrl")
            }
        }
    }

    @Test
    fun pushedCallAnsweredFromTheNotificationOpensTheOngoingScreen() {
        val call = ringingPushedCall("call-2")
        // The lock screen is built with the call's number and UUID, and answering the call must
        // finish it.
        val lockscreen = Robolectric.buildActivity(
            CallLockscreen::class.java,
            Intent(app, CallLockscreen::class.java).putExtra("CALL_NUMBER", "5551234").putExtra("CALL_UUID", "call-2")
        ).setup()
        // Clears the lock screen's own start, so nextStartedActivity below returns the screen
        // opened by the answer.
        shadowOf(app).clearNextStartedActivities()

        // Sends the accept pending intent for call-2, the one the notification fires.
        ConstantUtils.getCallAcceptRejectPendingIntent(app, "5551234", ConstantUtils.CALL_ACCEPTED, "call-2").send()
        ShadowLooper.idleMainLooper()

        // A single accept must make the Connection active, record the call as connected, open the
        // ongoing screen for the same UUID, finish the lock screen and notify JS.
        assertEquals(Connection.STATE_ACTIVE, call.state)
        assertEquals("connected", CallingImplementationModule.getInstance(app).getCallDetailsMapById("call-2")["state"])
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CallOnGoingScreen::class.java.name, started.component!!.className)
        assertEquals("call-2", started.getStringExtra("CALL_UUID"))
        assertTrue(lockscreen.get().isFinishing)
        assertTrue(context.jsCalls.any { it.args[0] == "CallConnectionPerformAnswerCallAction" })
    }

    @Test
    fun notificationAnswerStillWorksAfterTheReactInstanceIsRebuilt() {
        val call = ringingPushedCall("call-6")
        // the React instance goes, and the next one asks the package for its modules again
        (module("CallNotificationModule") as CallNotificationModule).onCatalystInstanceDestroy()
        context = TestReactContext(app)
        // Fetching the module again recreates it for the new context; the accept intent from
        // before the rebuild must still reach the ringing call.
        module("CallNotificationModule")

        ConstantUtils.getCallAcceptRejectPendingIntent(app, "5551234", ConstantUtils.CALL_ACCEPTED, "call-6").send()
        ShadowLooper.idleMainLooper()

        assertEquals(Connection.STATE_ACTIVE, call.state)
    }

    @Test
    fun nativeStateIsKeptInMemoryAndPersisted() {
        val state = module("NativeStateManager") as NativeStateManagerModule
        val results = mutableListOf<Any?>()
        // The second argument marks a value as sensitive, and each call reports through one of two
        // callbacks; both calls are expected to succeed.
        state.updateNativeState("{\"storeId\":\"100\"}", false, { results.add(it[0]) }, { results.add("error") })
        state.updateNativeState("{\"token\":\"secret\"}", true, { results.add(it[0]) }, { results.add("error") })
        assertEquals(listOf("Native state updated successfully", "Native state updated successfully"), results)

        // The plain value is stored under its own key in CallingNativeStatePrefs.
        assertEquals("100", app.getSharedPreferences("CallingNativeStatePrefs", Context.MODE_PRIVATE).getString("storeId", null))
        // the sensitive value is stored encrypted, under an encrypted key
        val encrypted = app.getSharedPreferences("CallingEncryptedStatePrefs", Context.MODE_PRIVATE).all
            .filterKeys { !it.startsWith("__androidx_security_crypto_encrypted_prefs") } // Tink's keysets
        // After the filter drops the keysets androidx security keeps in the same file, exactly one
        // entry is left, and neither its key nor its value shows token or secret in plain text.
        assertEquals(1, encrypted.size)
        assertTrue(encrypted.keys.none { it.contains("token") } && encrypted.values.none { it.toString().contains("secret") })

        // Once memory is cleared, both reads below must come from storage, and the sensitive one
        // must be decrypted on the way.
        state.clearInMemoryState()
        var read: Any? = null
        state.getNativeState("token", true, { read = it[0] }, { read = "error" })
        assertEquals("secret", read)
        // getNativeState also has a form that returns the value directly, used here for the plain
        // value.
        assertEquals("100", state.getNativeState("storeId", false))
    }

    @Test
    fun anIncomingCallIsShownAgainOnceADestroyedHostComesBack() {
        val notifications = module("CallNotificationModule") as CallNotificationModule
        // The module's host is destroyed, then a new activity resumes it before a notification is
        // requested.
        context.onHostDestroy()
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        // Clears earlier service starts, so nextStartedService is the one this call makes.
        shadowOf(app).clearStartedServices()

        notifications.showCallNotification("Incoming call", "5551234", "call-7", ConstantUtils.CALL_TYPE_INCOMING)

        assertEquals("call-7", shadowOf(app).nextStartedService?.getStringExtra("CALL_UUID"))
    }

    @Test
    fun incomingCallNotificationRunsAForegroundServiceAndTheLockScreen() {
        val notifications = module("CallNotificationModule") as CallNotificationModule
        // On a locked device, the notification must also start the lock screen activity.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceLocked(true)
        notifications.showCallNotification("Incoming call", "5551234", "call-3", ConstantUtils.CALL_TYPE_INCOMING)

        val lockscreen = shadowOf(app).nextStartedActivity
        assertEquals(CallLockscreen::class.java.name, lockscreen.component!!.className)
        val start = shadowOf(app).nextStartedService
        assertEquals("call-3", start.getStringExtra("CALL_UUID"))

        // The service is built from that same start intent and run through onStartCommand, which
        // must post its foreground notification.
        val service = Robolectric.buildService(CallNotificationService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        // The notification id must be 120 and its channel INCOMING_VOIP_CALL, which must now exist
        // in NotificationManager.
        assertEquals(120, shadowOf(service).lastForegroundNotificationId)
        assertEquals("INCOMING_VOIP_CALL", notification.channelId)
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("INCOMING_VOIP_CALL"))
    }
}
