/*
 * Exercises push handling. FCM data messages delivered to the messaging service become tray
 * notifications tagged with their messageId, while silent, foreground and VOIP pushes are routed
 * elsewhere. Audio notifications drive a media player service through intents that carry an
 * audio-state extra. Before each test, setUp sets a secure device id and starts the work manager.
 * Tests inspect the active notifications, inflating their remote views to read or click them, and
 * Robolectric's record of started services and broadcasts.
 */
package com.miroro.sumo

import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.miroro.sumo.messaging.R
import com.miroro.sumo.messaging.intent.IntentBuilder
import com.miroro.sumo.messaging.models.AudioPlayerState
import com.miroro.sumo.messaging.models.BroadcastAudioState
import com.miroro.sumo.messaging.models.SumoAudioMetadata
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.monitor.SumoApplicationState
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.RemoteMessage
import com.miroro.sumo.fcm.SumoFirebaseMessagingService
import com.miroro.sumo.messaging.media.SumoMediaPlayerService
import com.miroro.sumo.rn.sdk.voip.SumoVoipHeadlessService
import com.miroro.sumo.rn.sdk.voip.SumoVoipReceiver
import com.miroro.squiggly.host.AppWorkManager
import com.miroro.sumo.sumo2_android_sdk.Sumo
import com.sun.net.httpserver.HttpServer
import dagger.hilt.android.EntryPointAccessors
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SumoMessagingTest {
  private val app: Application = RuntimeEnvironment.getApplication()

  @Before
  fun setUp() {
    // Gives the device a fixed secure id before any push is handled.
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    AppWorkManager.start(app)
  }

  private fun push(vararg data: Pair<String, String>) {
    // Each push gets a newly created service. The pairs become the message's data map, and the
    // looper is idled so that any posted work runs.
    val service = Robolectric.buildService(SumoFirebaseMessagingService::class.java).create().get()
    service.onMessageReceived(RemoteMessage.Builder("sumo").setData(mapOf(*data)).build())
    ShadowLooper.idleMainLooper()
  }

  @Test
  fun pushedFcmMessageBecomesNotificationWithItsTitle() {
    push("messageId" to "m-1", "title" to "Shift change", "body" to "Aisle 7 at 9:00")

    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Exactly one notification must be posted, tagged with the messageId.
    val posted = notificationManager.activeNotifications.single()
    assertEquals("m-1", posted.tag)
    // The notification's remote views are inflated into a FrameLayout so the title view can be
    // read.
    val view = posted.notification.contentView.apply(app, FrameLayout(app))
    assertEquals("Shift change", view.findViewById<TextView>(R.id.title)?.text.toString())
  }

  @Test
  fun fcmIntentReachesTheManifestsMessagingService() {
    val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        .putExtra("messageId", "m-2").putExtra("title", "Truck").putExtra("body", "Unload at 3")
    // The manifest must declare the service for the FCM messaging action.
    val declared = app.packageManager.queryIntentServices(intent, 0).map { it.serviceInfo.name }
    assertTrue(SumoFirebaseMessagingService::class.java.name in declared)
    Robolectric.buildService(SumoFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val deadline = System.currentTimeMillis() + 5_000
    // The notification appears asynchronously, so this polls for up to 5 s.
    while (notificationManager.activeNotifications.isEmpty() && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      Thread.sleep(20)
    }
    assertEquals("m-2", notificationManager.activeNotifications.single().tag)
  }

  @Test
  fun playOnAnAudioNotificationStreamsItsAudio() {
    val requests = LinkedBlockingQueue<String>()
    // A loopback HTTP server on a free port (port 0). It records each request path and answers 404
    // with no body.
    val files = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    files.createContext("/") { exchange -> exchange.use { requests.add(it.requestURI.path); it.sendResponseHeaders(404, -1) } }
    files.start()
    try {
      val audio = "http://127.0.0.1:${files.address.port}/briefing.mp3"
      push("messageId" to "a-1", "title" to "Briefing", "body" to "Aisle 7", "audio" to audio, "audioDuration" to "3000")
      val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
      val posted = notificationManager.activeNotifications.single().notification
      // Clicking play in the inflated notification view.
      posted.contentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.audio_play).performClick()
      // the media receiver starts the player service from a thread of its own
      var start: Intent? = null
      val deadline = System.currentTimeMillis() + 10_000
      while (start == null && System.currentTimeMillis() < deadline) {
        ShadowLooper.idleMainLooper()
        // nextStartedService consumes the recorded start intent. The loop keeps polling until the
        // receiver's own thread has issued the start.
        start = shadowOf(app).nextStartedService
        Thread.sleep(20)
      }
      // The captured intent is only recorded, so the service is built and started from it by hand.
      val service = Robolectric.buildService(SumoMediaPlayerService::class.java, start).create().startCommand(0, 1)
      // The player must request the audio URL. poll returns null after 20 s, which fails the
      // assertion. The 404 reply does not matter, because the path is recorded first.
      assertEquals("/briefing.mp3", requests.poll(20, TimeUnit.SECONDS))
      service.destroy()
    } finally {
      // Stopped in finally so that the port is released even if an assertion fails.
      files.stop(0)
    }
  }

  @Test
  fun playerServiceRecreatedWithoutAnIntentKeepsRunning() {
    val service = Robolectric.buildService(SumoMediaPlayerService::class.java).create()
    // A restart with no intent must return START_STICKY.
    assertEquals(Service.START_STICKY, (service.get() as Service).onStartCommand(null, 0, 1))
    service.destroy()
  }

  @Test
  fun closeOnTheAudioNotificationStopsThePlayerService() {
    val service = Robolectric.buildService(SumoMediaPlayerService::class.java, closeIntent()).create().startCommand(0, 1)
    try {
      // The close state makes the service stop itself.
      assertTrue(shadowOf(service.get()).isStoppedBySelf)
    } finally {
      service.destroy()
    }
  }

  @Test
  fun pauseAfterAnEarlierCloseOffersPlayAgain() {
    // Closing first and destroying that service, so the play and pause that follow run on a new
    // instance.
    Robolectric.buildService(SumoMediaPlayerService::class.java, closeIntent()).create().startCommand(0, 1).destroy()
    val play = IntentBuilder(app).getAudioBroadcastIntent(SumoMediaPlayerService::class.java.name, BroadcastAudioState.PLAY.value,
        SumoNotificationMessage(7, "a-7", "c-7", "Briefing", "Aisle 7", ""), SumoAudioMetadata(Uri.parse("http://127.0.0.1:9/b.mp3")))
    val service = Robolectric.buildService(SumoMediaPlayerService::class.java, play).create().startCommand(0, 1)
    // The same instance gets a second command, the pause, with start id 2.
    service.withIntent(Intent(play).putExtra("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", BroadcastAudioState.PAUSE.value)).startCommand(0, 2)
    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val paused = notificationManager.activeNotifications.single { it.tag == "a-7" }.notification
    // The paused notification's play button must have a click handler again.
    assertTrue(paused.contentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.audio_play).hasOnClickListeners())
    service.destroy()
  }

  @Test
  fun closeStopsTheProgressRefreshOfThePlayingNotification() {
    val message = SumoNotificationMessage(8, "a-8", "c-8", "Briefing", "Aisle 7", "")
    val service = Robolectric.buildService(SumoMediaPlayerService::class.java).create()
    // Posts a playing notification for "a-8" with a 30 000 ms total duration.
    SumoMediaPlayerService.updateNotification(service.get(), Bundle(message.asBundle()).apply { putAll(SumoAudioMetadata(totalDuration = 30_000).asBundle()) },
        AudioPlayerState.PLAYING.value)
    service.withIntent(closeIntent()).startCommand(0, 1).destroy()
    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Clears the tray and then runs 3 s of looper time: anything that re-posts the notification
    // would leave a count above 0.
    notificationManager.cancelAll()
    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
    assertEquals(0, notificationManager.activeNotifications.size)
  }

  // The close action of an audio notification, as its close button sends it to the player service.
  private fun closeIntent() = Intent(app, SumoMediaPlayerService::class.java)
      .putExtra("com.miroro.sumo.NOTIFICATION_AUDIO_STATE", BroadcastAudioState.CLOSE.value)

  @Test
  fun silentOrForegroundPushesGoToTheAppInsteadOfTheTray() {
    // The event bus is obtained through the Hilt entry point on the application.
    val bus = EntryPointAccessors.fromApplication(app, Sumo.SumoEntryPoint::class.java).sumoNotificationEventBus
    push("messageId" to "silent-1", "contentAvailable" to "1")
    // contentAvailable "1" makes the push a single silent event on the bus's replay cache instead
    // of a notification.
    assertEquals("silent-1", bus.contentAvailableNotificationsEvent.replayCache.single().sumoMessageId)

    // Reset in finally because the foreground flag is static and would leak into other tests.
    SumoApplicationState.setInForeground(true)
    try {
      push("messageId" to "fg-1", "title" to "While open", "body" to "In the app")
    } finally {
      SumoApplicationState.setInForeground(false)
    }
    val notificationManager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // Neither the silent push nor the foreground push may reach the tray.
    assertEquals(0, notificationManager.activeNotifications.size)
  }

  @Test
  fun voipPushReachesTheVoipReceiverWhichStartsTheHeadlessService() {
    push("messageId" to "call-1", "title" to "Incoming call", "body" to "Store 100", "pushType" to "VOIP")

    // A VOIP push sends exactly one broadcast with the VOIP action, addressed to the receiver's
    // class.
    val broadcast = shadowOf(app).broadcastIntents.single { it.action == "com.miroro.sumo.action.voip.RECEIVER" }
    assertEquals(SumoVoipReceiver::class.java.name, broadcast.component?.className)
    // The receiver is invoked by hand with the recorded intent. It must then start the headless
    // service.
    SumoVoipReceiver().onReceive(app, broadcast)
    assertEquals(SumoVoipHeadlessService::class.java.name, shadowOf(app).nextStartedService.component?.className)
  }
}
