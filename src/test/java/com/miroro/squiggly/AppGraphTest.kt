/*
 * Robolectric boots MainApplication from the manifest, and these tests check its Hilt graph from
 * the outside. They pull entry points for calling and Sumo and compare the instances they return.
 * They deliver one FCM message and one MQTT broadcast and read the posted notifications back. They
 * drive an activity into the foreground and back out while watching SumoApplicationState. Each
 * test starts with a fixed ANDROID_ID and ends by resetting the lifecycle, startup and WorkManager
 * statics that would otherwise leak into the next test's application.
 */
package com.miroro.squiggly

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.firebase.messaging.RemoteMessage
import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint
import com.miroro.calling.libs.eventmanager.api.di.EventTrackerEntryPoint
import com.miroro.store.sumomqtt.SumoMQTT
import com.miroro.sumo.fcm.SumoFirebaseMessagingService
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import com.miroro.sumo.mqtt.receiver.SumoMqttMessagingReceiver
import com.miroro.sumo.sumo2_android_sdk.Sumo
import com.miroro.sumo.sumo2_android_sdk.SumoAppObserver
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/** MainApplication as Robolectric boots it from the manifest, with its checked-in Hilt graph. */
@RunWith(RobolectricTestRunner::class)
class AppGraphTest {
  /**
   * The cast holds only while the manifest names MainApplication as the application class.
   */
  private val app = RuntimeEnvironment.getApplication() as MainApplication

  @Before
  fun setUp() {
    // Every test sees the same ANDROID_ID value, so anything the graph derives from the device id
    // is the same from run to run.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
  }

  @After
  fun tearDown() {
    // ProcessLifecycleOwner, the startup initializer and WorkManager (which the observer's Splunk logger starts)
    // keep their state in statics; the next test has a new application.
    ReflectionHelpers.setField(ProcessLifecycleOwner.get(), "registry", LifecycleRegistry(ProcessLifecycleOwner.get()))
    // AppInitializer caches the components it has already initialized, so a leftover instance
    // would skip initialization for the next application.
    ReflectionHelpers.setStaticField(AppInitializer::class.java, "sInstance", null)
    // WorkManager.initialize throws if an instance already exists, so both statics are cleared for
    // the next application's startup.
    val workManagerImpl = Class.forName("androidx.work.impl.WorkManagerImpl")
    ReflectionHelpers.setStaticField(workManagerImpl, "sDelegatedInstance", null)
    ReflectionHelpers.setStaticField(workManagerImpl, "sDefaultInstance", null)
  }

  @Test
  fun graphServesTheEntryPointsOfCallingAndSumo() {
    val audio = EntryPointAccessors.fromApplication(app, CallAudioRouteEntryPoint::class.java)
    // Two calls return the same manager, so its binding is scoped to the application component
    // rather than built anew on each call.
    assertSame(audio.callAudioRouteManager(), audio.callAudioRouteManager())
    assertNotNull(EntryPointAccessors.fromApplication(app, EventTrackerEntryPoint::class.java).getEventTracker())
    val sumo = EntryPointAccessors.fromApplication(app, Sumo.SumoEntryPoint::class.java)
    val observer = EntryPointAccessors.fromApplication(app, SumoAppObserver.SumoEntryPoint::class.java)
    // Two different entry points hand out one use-case instance, so Sumo and its observer share a
    // single configuration.
    assertSame(sumo.sumoSdkConfigUseCase(), observer.sumoSdkConfigUseCase())
  }

  @Test
  fun fcmServiceAndMqttReceiverGetTheirMembersFromTheGraph() {
    // create() runs the service's onCreate, which is where Hilt fills its injected members.
    val service = Robolectric.buildService(SumoFirebaseMessagingService::class.java).create().get()
    service.onMessageReceived(
        RemoteMessage.Builder("sumo").setData(mapOf("messageId" to "fcm-1", "title" to "Shift", "body" to "9:00")).build())
    SumoMqttMessagingReceiver().onReceive(app, Intent().putExtra(SumoMQTT.BroadcastExtraKeys.Notification.`val`,
        """{"messageId":"mqtt-1","title":"Aisle","body":"7"}"""))
    // This runs whatever the two deliveries posted to the main looper, so their notifications
    // exist before they are read.
    ShadowLooper.idleMainLooper()

    val posted = app.getSystemService(NotificationManager::class.java).activeNotifications.map { it.tag }
    // The set comparison ignores the order in which the two notifications were posted.
    assertEquals(setOf("fcm-1", "mqtt-1"), posted.toSet())
  }

  @Test
  fun sumoAppObserverFollowsTheAppIntoForegroundAndBack() {
    // what Android does when the process starts: the startup provider attaches ProcessLifecycleOwner
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.miroro.squiggly.androidx-startup")
    // setup() takes the activity through create, start and resume, which ProcessLifecycleOwner
    // reports as the process starting.
    val activity = Robolectric.buildActivity(Activity::class.java).setup()
    assertTrue(SumoApplicationState.isInForeground())
    activity.pause().stop()
    // ProcessLifecycleOwner delays its ON_STOP by about 700 ms after the last activity stops, so
    // the looper is advanced a full second past that delay.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    assertFalse(SumoApplicationState.isInForeground())
  }
}
