package com.miroro.sumo.rn.sdk

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.provider.Settings
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.AppWorkManager
import com.miroro.squiggly.host.SumoMqttApp
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Module "Sumo" from MainApplication's package list, its config, profile, ack and log servers on this machine. */
@RunWith(RobolectricTestRunner::class)
class ReactNativeSumoSdkModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val trustSettings = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword")
    .associateWith { System.getProperty(it) }
  private val configs = ConfigServer()
  private val profiles = ProfileServer()
  private val acks = AckServer()
  private val logs = LogServer.start()
  private lateinit var module: ReactNativeSumoSdkModule

  @Before
  fun setUp() {
    configs.put("CentralizedSDKConfig", ConfigServer.sdkConfig(profiles.url, acks.url, logs.url))
    System.setProperty("sumo.environment.url", configs.url)
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    AppWorkManager.start(app)
    // the SumoMQTT app (Play services are missing here), whose bound service hands out the device's push token
    SumoMqttApp.install(app, "mqtt-token-1")
    module = AppHost.module(TestReactContext(app), "Sumo") as ReactNativeSumoSdkModule
  }

  @After
  fun tearDown() {
    System.clearProperty("sumo.environment.url")
    trustSettings.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    listOf(configs, profiles, acks, logs).forEach { it.close() }
  }

  /** React Native calls module methods on its own thread while the main looper runs. */
  private fun call(resolves: Boolean = true, method: (TestPromise) -> Unit): TestPromise {
    val promise = TestPromise()
    val thread = Thread { method(promise) }.apply { start() }
    val deadline = System.currentTimeMillis() + 30_000
    while ((thread.isAlive || !promise.settled) && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      thread.join(10)
    }
    assertTrue(promise.settled)
    if (resolves) assertEquals(promise.message, null, promise.code)
    return promise
  }

  /** Register answers a repeat of the same registration from the SDK's cache, which outlives a test: one user a test. */
  private fun chargeAndRegister(userId: String): TestPromise {
    call { module.charge(JavaOnlyMap.of("appUUID", "app-1", "consumerId", "consumer-1", "authToken", "iam-token"), it) }
    val user = JavaOnlyMap.of("userId", userId, "countryCode", "US", "siteId", "100", "domain", "STOREORCLUB")
    return call { module.register(user, true, "en", it) }
  }

  @Test
  fun chargeSetsUpSumoAndItsDefaultChannelThenTagsWantARegisteredUser() {
    call { module.charge(JavaOnlyMap.of("appUUID", "app-1", "consumerId", "consumer-1", "authToken", "iam-token"), it) }

    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    assertTrue(notificationManager.notificationChannels.isNotEmpty())
    // the ack worker starts beside the log burner that charge scheduled, and leaves it scheduled
    val work = WorkManager.getInstance(app)
    assertEquals(listOf(WorkInfo.State.ENQUEUED, WorkInfo.State.ENQUEUED),
      listOf("BURN_LOGS", "BURN_ACKS").map { name -> work.getWorkInfosForUniqueWork(name).get().single().state })
    val tags = call(resolves = false) { module.getTags(it) }
    assertTrue(tags.message, tags.message!!.contains("No |user| is registered"))
  }

  @Test
  fun chargeAndRegisterReachTheProfileServerAndResolveWithTheProfile() {
    val registered = chargeAndRegister("u1")

    assertEquals(listOf("register"), profiles.operations)
    val profile = registered.value as ReadableMap
    assertEquals("u1", profile.getString("userId"))
    assertEquals(100, profile.getInt("siteId"))
  }

  @Test
  fun tagsAddedThenReadBack() {
    chargeAndRegister("u2")

    assertEquals(true, call { module.addTags(JavaOnlyArray.of("aisle-7", "nights"), it) }.value)
    assertEquals(listOf("aisle-7", "nights"), (call { module.getTags(it) }.value as JavaOnlyArray).toArrayList())
    call { module.removeTags(JavaOnlyArray.of("nights"), it) }
    assertEquals(listOf("aisle-7"), (call { module.getTags(it) }.value as JavaOnlyArray).toArrayList())
  }
}
