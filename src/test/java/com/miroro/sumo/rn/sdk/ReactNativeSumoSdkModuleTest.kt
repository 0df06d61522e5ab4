/*
 * Exercises the React Native Sumo module against local config, profile, ack and log servers. setUp
 * publishes an SDK config that points at the other three servers, sets the environment url
 * property to the config server, fixes ANDROID_ID, starts WorkManager and installs the SumoMQTT
 * app, and only then fetches the module from AppHost. Module methods go through call, which runs
 * them on a separate thread while the test thread keeps idling the main looper. Tests check
 * charge, register, unregister, tags, ack scheduling and VoIP delivery through promises,
 * WorkManager state, notifications and events sent to JS. tearDown restores system properties and
 * resets static lifecycle state, so each test starts fresh.
 */
package com.miroro.sumo.rn.sdk

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.google.firebase.messaging.RemoteMessage
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.AppWorkManager
import com.miroro.squiggly.host.SumoMqttApp
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.miroro.sumo.common.receiver.SumoLoggerEventReceiver
import com.miroro.sumo.fcm.SumoFirebaseMessagingService
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.messaging.worker.NotificationAckScheduler
import com.miroro.sumo.server.AckServer
import com.miroro.sumo.server.ConfigServer
import com.miroro.sumo.server.LogServer
import com.miroro.sumo.server.ProfileServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** Module "Sumo" from MainApplication's package list, its config, profile, ack and log servers on this machine. */
@RunWith(RobolectricTestRunner::class)
class ReactNativeSumoSdkModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  /**
   * Captured when the test instance is built, so tearDown can put each property back, or clear it
   * if it was unset.
   */
  private val trustSettings = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword")
    .associateWith { System.getProperty(it) }
  private val configs = ConfigServer()
  private val profiles = ProfileServer()
  private val acks = AckServer()
  /**
   * All four servers belong to this test instance and are closed in tearDown.
   */
  private val logs = LogServer.start()
  private val react = TestReactContext(app)
  private lateinit var module: ReactNativeSumoSdkModule

  @Before
  fun setUp() {
    // The SDK config carries the profile, ack and log server urls, so the SDK reaches all three
    // through the config it fetches at charge.
    configs.put("CentralizedSDKConfig", ConfigServer.sdkConfig(profiles.url, acks.url, logs.url))
    System.setProperty("sumo.environment.url", configs.url)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    AppWorkManager.start(app)
    // the SumoMQTT app (Play services are missing here), whose bound service hands out the device's push token
    SumoMqttApp.install(app, "mqtt-token-1")
    // Fetched last, once the servers, properties and push token source are ready.
    module = AppHost.module(react, "Sumo") as ReactNativeSumoSdkModule
  }

  @After
  fun tearDown() {
    System.clearProperty("sumo.environment.url")
    // Restores each captured trust property, clearing those that had no value before.
    trustSettings.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    listOf(configs, profiles, acks, logs).forEach { it.close() }
    // the process lifecycle and the startup initializer keep their state in statics; the next test has a new application
    ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "registry", LifecycleRegistry(ProcessLifecycleOwner.get()))
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
  }

  /** React Native calls module methods on its own thread while the main looper runs. */
  private fun call(resolves: Boolean = true, method: (TestPromise) -> Unit): TestPromise {
    val promise = TestPromise()
    // The method runs on its own thread while the loop idles the main looper every 10 ms, so work
    // the module posts to the main thread can complete.
    val thread = Thread { method(promise) }.apply { start() }
    val deadline = System.currentTimeMillis() + 30_000
    // Waits until the thread has ended and the promise has settled, or until 30 s have passed.
    while ((thread.isAlive || !promise.settled) && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      thread.join(10)
    }
    assertTrue(promise.settled)
    // Uses the promise message as the failure text: a call expected to resolve must have no error
    // code.
    if (resolves) assertEquals(promise.message, null, promise.code)
    return promise
  }

  private fun await(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    // Polls the condition with the main looper idled for up to 20 s; it does not fail by itself,
    // so the caller's next assert does.
    while (!done() && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      Thread.sleep(20)
    }
  }

  private fun charge(resolves: Boolean = true) =
    call(resolves) { module.charge(JavaOnlyMap.of("appUUID", "app-1", "consumerId", "consumer-1", "authToken", "iam-token"), it) }

  /** Register answers a repeat of the same registration from the SDK's cache, which outlives a test: one user a test. */
  private fun chargeAndRegister(userId: String): TestPromise {
    charge()
    val user = JavaOnlyMap.of("userId", userId, "countryCode", "US", "siteId", "100", "domain", "STOREORCLUB")
    // Resolves with the profile that comes back from the profile server.
    return call { module.register(user, true, "en", it) }
  }

  @Test
  fun chargeSetsUpSumoAndItsDefaultChannelThenTagsWantARegisteredUser() {
    // as at a device's process start, the startup provider attaches the process lifecycle, and the app's
    // SumoAppObserver makes the log burner (with the default endpoint) before charge
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.miroro.squiggly.androidx-startup")
    charge()

    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // charge is expected to create at least one notification channel.
    assertTrue(notificationManager.notificationChannels.isNotEmpty())
    // the ack worker starts beside the log burner that charge scheduled, and leaves it scheduled
    val work = WorkManager.getInstance(app)
    // Each unique work name holds exactly one item, and both are still waiting to run.
    assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED),
      listOf("BURN_LOGS", "BURN_ACKS").map { name -> work.getWorkInfosForUniqueWork(name).get().single().state })
    // With no registered user getTags rejects; resolves = false skips the no-error check.
    val tags = call(resolves = false) { module.getTags(it) }
    assertTrue(tags.message, tags.message!!.contains("No |user| is registered"))
    // the immediate burn posts the stacked logs (the refused getTags among them) to the config's log server
    app.sendBroadcast(Intent(SumoLoggerEventReceiver.ACTION_SUMO_LOG_IMMEDIATELY).setClassName(app, SumoLoggerEventReceiver::class.java.name))
    // Waits for the log server to receive anything, then looks for the getTags entry among the
    // events.
    await { logs.events.isNotEmpty() }
    assertTrue(logs.events.toString(), logs.events.any { it.toString().contains("getTags") })
  }

  @Test
  fun chargeChecksTheSdkVersionAgainstTheConfigsSupportedVersions() {
    // The first charge resolves while 2.9.0 is listed as supported; the second is refused once
    // only 2.8.0 is listed.
    configs.put("CentralizedSDKConfig", ConfigServer.sdkConfig(profiles.url, acks.url, logs.url, listOf("2.9.0")))
    charge()
    configs.put("CentralizedSDKConfig", ConfigServer.sdkConfig(profiles.url, acks.url, logs.url, listOf("2.8.0")))
    val refused = charge(resolves = false)
    assertTrue(refused.message, refused.message!!.contains("no longer supported"))
  }

  @Test
  fun aVoipPushReachesJsOnceAfterASecondChargeAndItsRepeatIsDropped() {
    charge()
    charge()
    // Counts the onVoipNotification events sent to JS.
    val voipEvents = { react.jsCalls.count { it.args[0] == "onVoipNotification" } }
    val push = {
      val data = mapOf("messageId" to "call-2", "title" to "Incoming call", "body" to "Store 100", "pushType" to "VOIP")
      Robolectric.buildService(SumoFirebaseMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("sumo").setData(data).build())
      await { voipEvents() > 0 }
      Thread.sleep(300)
    }
    // The VoIP push is sent while the app is in the foreground; the flag is reset in finally.
    SumoApplicationState.setInForeground(true)
    try {
      push()
      assertEquals(1, voipEvents())
      // A second push with the same messageId is expected to be dropped, so the count stays at 1.
      push()
      assertEquals(1, voipEvents())
    } finally {
      SumoApplicationState.setInForeground(false)
    }
  }

  @Test
  fun chargeAndRegisterReachTheProfileServerAndResolveWithTheProfile() {
    val registered = chargeAndRegister("u1")

    // The profile server saw one register operation and nothing else.
    assertEquals(listOf("register"), profiles.operations)
    val profile = registered.value as ReadableMap
    assertEquals("u1", profile.getString("userId"))
    // siteId was sent as the string "100" but comes back as the number 100 in the profile.
    assertEquals(100, profile.getInt("siteId"))

    // After unregister, profile reads reject as they do for a user who never registered.
    assertEquals(true, call { module.unregister(it) }.value)
    val unregistered = call(resolves = false) { module.getProfile(it) }
    assertTrue(unregistered.message, unregistered.message!!.contains("No |user| is registered"))
  }

  @Test
  fun aChargeWithAcksSwitchedOffCancelsTheScheduledAckWork() {
    // the scheduler is kept in a static, which outlives a test
    ReflectionHelpers.setStaticField(NotificationAckScheduler::class.java, "INSTANCE", null)
    charge()
    val work = WorkManager.getInstance(app)
    assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("BURN_ACKS").get().single().state)

    configs.put("CentralizedSDKConfig", ConfigServer.sdkConfig(profiles.url, acks.url, logs.url).put("enableNotificationAck", false))
    charge()
    // Charging again with enableNotificationAck false leaves the same unique work in place, now
    // cancelled.
    assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfosForUniqueWork("BURN_ACKS").get().single().state)
  }

  @Test
  fun tagsAddedThenReadBack() {
    chargeAndRegister("u2")

    assertEquals(true, call { module.addTags(JavaOnlyArray.of("aisle-7", "nights"), it) }.value)
    // Tags come back in the order they were added.
    assertEquals(listOf("aisle-7", "nights"), (call { module.getTags(it) }.value as JavaOnlyArray).toArrayList())
    call { module.removeTags(JavaOnlyArray.of("nights"), it) }
    // removeTags leaves only the tags it was not given.
    assertEquals(listOf("aisle-7"), (call { module.getTags(it) }.value as JavaOnlyArray).toArrayList())
  }
}
