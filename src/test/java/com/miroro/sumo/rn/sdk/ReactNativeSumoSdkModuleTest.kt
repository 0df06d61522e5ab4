package com.miroro.sumo.rn.sdk

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.miroro.sumo.SumoTestApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = SumoTestApplication::class)
class ReactNativeSumoSdkModuleTest {
  private val app: Application = RuntimeEnvironment.getApplication()
  private val module = ReactNativeSumoSdkPackage().createNativeModules(TestReactContext(app))
    .single { it.name == "Sumo" } as ReactNativeSumoSdkModule

  /** React Native calls module methods on its own thread while the main looper runs. */
  private fun call(method: (TestPromise) -> Unit): TestPromise {
    val promise = TestPromise()
    val thread = Thread { method(promise) }.apply { start() }
    val deadline = System.currentTimeMillis() + 30_000
    while ((thread.isAlive || !promise.settled) && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      thread.join(10)
    }
    return promise
  }

  @Test
  fun chargeSetsUpSumoAndItsDefaultChannelThenTagsWantARegisteredUser() {
    val options = JavaOnlyMap.of("appUUID", "app-1", "consumerId", "consumer-1", "authToken", "iam-token")

    val charged = call { module.charge(options, it) }

    assertTrue(charged.settled)
    assertEquals(charged.message, null, charged.code)
    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    assertTrue(notificationManager.notificationChannels.isNotEmpty())
    val tags = call { module.getTags(it) }
    assertTrue(tags.message, tags.message!!.contains("No |user| is registered"))
  }
}
