/*
 * Runs the push-to-talk React module under Robolectric against an in-process MQTT broker, whose
 * intercept handler records each subscribed topic filter and each published topic and payload.
 * Before each test, the SDK's static singletons are cleared, the broker is started, and the module
 * is pointed at the broker's websocket URI through a system property before it is created through
 * the app host. After each test, the module is destroyed, the broker is closed and the property is
 * cleared. Tests call module methods with test promises and then poll, pumping the main looper,
 * until the recorded broker traffic or the events sent to JS match. A separate plain TCP client
 * plays the other user.
 */
package com.miroro.ptt.react

import android.Manifest
import android.app.Activity
import com.facebook.react.bridge.JavaOnlyArray
import com.miroro.corevoice.model.Conversation
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.miroro.corelib.server.LocalMqttBroker
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptPublishMessage
import io.moquette.interception.messages.InterceptSubscribeMessage
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.miroro.corelib.mqtt.MQTTCallbackHandler
import com.miroro.corelib.mqtt.MQTTConnection
import com.miroro.corelib.mqtt.MQTTEventBroadcaster
import com.miroro.corevoice.CoreVoiceSDK
import com.miroro.corevoice.audiostream.AudioStreamSubscriber
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster
import com.miroro.corevoice.groups.GroupPublisher
import com.miroro.corevoice.mqttmanager.MqttServiceManager
import com.miroro.corevoice.player.AudioTrackPlayer
import com.miroro.corevoice.player.StreamPlayer
import com.miroro.corevoice.presence.PresencePublisher
import com.miroro.corevoice.splunk.SplunkPublisher
import java.lang.reflect.Modifier
import org.eclipse.paho.android.service.MqttAndroidClient
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowLooper

/** WMPTT against a Moquette broker on 127.0.0.1, reached over websockets as in the app. */
@RunWith(RobolectricTestRunner::class)
class PttTest {
    /**
     * A new broker is made in startBroker and closed in stopBroker, so no retained messages or
     * sessions carry over between tests.
     */
    private lateinit var broker: LocalMqttBroker
    /**
     * Synchronized because the broker's intercept callbacks add to it while the test thread polls
     * it in waitFor. Duplicates are kept, so the size counts subscribe events: init waits for 4,
     * and the reconnect test waits for 8 because the list is never cleared.
     */
    private val subscriptions: MutableList<String> = Collections.synchronizedList(mutableListOf())
    /**
     * Each entry is a topic and a copy of its payload, in arrival order, so first and any find the
     * earliest match.
     */
    private val published: MutableList<Pair<String, ByteArray>> = Collections.synchronizedList(mutableListOf())
    private lateinit var context: TestReactContext
    /**
     * Obtained from AppHost under the module name "WMPTT".
     */
    private lateinit var ptt: PttModule

    /** The SDK's singletons keep the context of the process they start in: each test starts a new one. */
    private fun resetSingletons() {
        // Every static field of these classes that can hold a singleton, a Context, a broadcast
        // manager or an MQTT client is a candidate for clearing. SubscriptionHandlerImpl is loaded
        // by its name.
        val types = listOf(CoreVoiceSDK::class.java, MqttServiceManager::class.java,
            Class.forName("com.miroro.corevoice.mqttmanager.SubscriptionHandlerImpl"),
            PresencePublisher::class.java, GroupPublisher::class.java, CoreVoiceEventBroadcaster::class.java,
            AudioStreamSubscriber::class.java, StreamPlayer::class.java, AudioTrackPlayer::class.java,
            SplunkPublisher::class.java, MQTTEventBroadcaster::class.java, MQTTCallbackHandler::class.java,
            MQTTConnection::class.java, PttModule::class.java, LocalBroadcastManager::class.java)
        for (type in types) {
            for (field in type.declaredFields) {
                // Only non-final statics can be written through reflection. Other statics, such as
                // constants, are left untouched because of the type filter.
                if (Modifier.isStatic(field.modifiers) && !Modifier.isFinal(field.modifiers) &&
                    (field.type == type || Context::class.java.isAssignableFrom(field.type) ||
                        field.type == LocalBroadcastManager::class.java || field.type == MqttAndroidClient::class.java)) {
                    field.isAccessible = true
                    // A null target is how reflection writes a static field.
                    field.set(null, null)
                }
            }
        }
    }

    @Before
    fun startBroker() {
        // Done before the broker starts, so no instance built in an earlier test, holding that
        // test's context or client, is reused here.
        resetSingletons()
        broker = LocalMqttBroker.start(listOf(object : AbstractInterceptHandler() {
            override fun getID() = "test"
            // Session errors are ignored, so a broken session shows up only as a waitFor timeout.
            override fun onSessionLoopError(error: Throwable) {}
            override fun onSubscribe(msg: InterceptSubscribeMessage) {
                subscriptions.add(msg.topicFilter)
            }
            override fun onPublish(msg: InterceptPublishMessage) {
                // getBytes at the reader index copies the payload without moving the index, which
                // leaves the buffer as the broker found it.
                val bytes = ByteArray(msg.payload.readableBytes())
                msg.payload.getBytes(msg.payload.readerIndex(), bytes)
                published.add(msg.topicName to bytes)
            }
        }))
        // Set before the module exists so that its connection goes to this broker's websocket
        // endpoint. It is cleared in stopBroker so that it does not outlive the test.
        System.setProperty("corevoice.mqtt.uri", broker.webSocketUri())
        context = TestReactContext(RuntimeEnvironment.getApplication())
        ptt = AppHost.module(context, "WMPTT") as PttModule
    }

    @After
    fun stopBroker() {
        // Destroyed while the broker is still up. The promise is not awaited.
        ptt.destroy(TestPromise())
        broker.close()
        System.clearProperty("corevoice.mqtt.uri")
    }

    /**
     * Polls for up to 15 s. Each round runs the queued main-looper tasks, then sleeps 20 ms. The
     * closing assert re-checks the condition, so a timeout fails the test instead of returning
     * quietly.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // Under Robolectric, tasks posted to the main looper, such as events sent to JS, only
            // run when the looper is idled here.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** Permissions granted, an activity in front, and a microphone at 8 kHz. */
    private fun useMicrophone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Resuming the host with a fully set-up activity gives the module a current activity.
        context.onHostResume(Robolectric.buildActivity(Activity::class.java).setup().get())
        // a microphone at 8 kHz: each read takes as long as its samples last
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                // At most 800 samples per read, with a sleep of samples/8 ms: 800 samples at 8 per
                // millisecond take 100 ms, so recorded audio keeps pace with wall time.
                val samples = minOf(sizeInShorts, 800)
                Thread.sleep(samples / 8L)
                // i % 40 * 100 gives a ramp from 0 to 3900 that repeats every 40 samples (200 Hz
                // at 8 kHz), so the audio is never pure silence.
                for (i in 0 until samples) audioData[offsetInShorts + i] = (i % 40 * 100).toShort()
                return samples
            }
        })
    }

    private fun init() {
        val promise = TestPromise()
        val user = JavaOnlyMap.of("userId", "u1", "countryCode", "US", "siteId", "100", "domain", "store",
            "token", "t", "fullName", "User One")
        ptt.init(user, "development", 30.0, false, 5.0, 1, 1, promise)
        // Asserted right after the call with no waiting, so init must settle its promise before it
        // returns.
        assertEquals(true, promise.value)
        // Four subscriptions are expected: the user's own topic, presence, domain and groups
        // (listed in the next test).
        waitFor { subscriptions.size >= 4 }
    }

    /**
     * Each JS call carries the event name in args[0] and its payload map in args[1]. Payloads are
     * returned in emission order.
     */
    private fun events(name: String) =
        context.jsCalls.filter { it.args[0] == name }.map { it.args[1] as ReadableMap }

    @Test
    fun initConnectsSubscribesAndReportsAvailability() {
        init()
        // Topics are built from the user map: countryCode "US", siteId "100" and userId "u1" give
        // "/US/100/u1", and the domain "store" gives "/US/100/store".
        assertEquals(setOf("/US/100/u1", "/US/100/presence/#", "/US/100/store", "/US/100/groups"), subscriptions.toSet())
        // Availability may be reported more than once, so any true event is enough.
        waitFor { events("isPTTAvailable").any { it.getBoolean("available") } }
    }

    @Test
    fun presenceIsPublishedOnItsTopic() {
        init()
        val promise = TestPromise()
        ptt.updatePresence("busy", promise)
        // The presence topic is /US/100/presence/<status>/<userId>, and the payload maps the user
        // to that status.
        waitFor { published.any { it.first == "/US/100/presence/busy/u1" } }
        assertEquals("{\"u1\":\"busy\"}", String(published.first { it.first == "/US/100/presence/busy/u1" }.second))
        // The promise can settle after the publish, so it is waited for on its own.
        waitFor { promise.settled }
        assertEquals(true, promise.value)
    }

    @Test
    fun joiningAndLeavingAGroupSubscribesPublishesAndTellsJs() {
        init()
        ptt.joinGroup(JavaOnlyMap.of("groupsToSubscribe", JavaOnlyArray.of(7), "joiningNewGroups", true), TestPromise())
        // Joining group 7 must both subscribe to /US/100/groups/7 and emit subscribeToGroup to JS.
        waitFor { "/US/100/groups/7" in subscriptions && events("subscribeToGroup").isNotEmpty() }
        waitFor { published.any { it.first == "/US/100/groups" } }
        // The join is announced on the shared groups topic as an action plus a map from the user
        // to their group ids.
        assertEquals("{\"action\":\"join-group\",\"data\":{\"u1\":[7]}}",
            String(published.first { it.first == "/US/100/groups" }.second))
        // A start, audio and end sequence on the group topic must reach JS as exactly one
        // conversation tagged with group 7.
        sendAsOtherUser("/US/100/groups/7")
        waitFor { events("receivedConversation").isNotEmpty() }
        assertEquals(7, events("receivedConversation").single().getInt("groupId"))

        ptt.leaveGroup(JavaOnlyMap.of("groupsToUnsubscribe", JavaOnlyArray.of(7)), TestPromise())
        waitFor { events("unsubscribeFromGroup").isNotEmpty() }
        // Leaving is checked only by the presence of "leave-group" in some published payload.
        waitFor { published.any { String(it.second).contains("leave-group") } }
    }

    @Test
    fun aConversationIsPublishedAsStartAudioAndEndPackets() {
        useMicrophone()
        init()
        val started = TestPromise()
        // The recipient is given as "U2", but packets go to "/US/100/u2" and the start record
        // names "u2", so the id is lowercased on the way.
        ptt.startConversation(JavaOnlyArray.of("U2"), started)
        waitFor { started.settled }
        // About 2.5 s of recording, which is roughly 25 reads of 100 ms from the fake microphone.
        Thread.sleep(2_500)
        ptt.stopConversation(TestPromise())
        // Decodes the packets on the recipient's topic. streamStatus 0 is the start, 1 is audio
        // and 2 is the end.
        fun packets() = published.filter { it.first == "/US/100/u2" }.map { Conversation.unmarshall(it.second) }
        waitFor { packets().any { it.streamStatus == 2 } }

        // The start of a conversation is also published on the "conversations" topic as JSON
        // naming the sender and the recipient.
        val start = String(published.first { it.first == "conversations" }.second)
        assertTrue(start, start.contains("\"recipientId\":\"u2\"") && start.contains("\"senderId\":\"u1\""))
        val stream = packets()
        assertEquals(0, stream.first().streamStatus)
        assertEquals(2, stream.last().streamStatus)
        val audio = stream.filter { it.streamStatus == 1 }
        assertTrue(audio.isNotEmpty() && audio.all { it.audioData.isNotEmpty() && it.sender == "u1" })
        // Packet numbers run from 1 to n with no gaps across start, audio and end. For example, 3
        // packets give [1, 2, 3].
        assertEquals((1..stream.size).toList(), stream.map { it.packetNumber })
        // sent in ms, as the receiver's latency (/metrics) counts it
        assertEquals(System.currentTimeMillis().toDouble(), stream.last().timestamp, 60_000.0)
    }

    /** Another user (u9) publishes on [topic]: [payloads] as they are, or else a start, audio and end packet. */
    private fun sendAsOtherUser(topic: String, vararg payloads: ByteArray) {
        // A plain TCP client with in-memory persistence, separate from the module's websocket
        // connection.
        val other = MqttClient(broker.tcpUri(), "other", MemoryPersistence())
        other.connect()
        // Builds one packet from u9 on channel and message "c1" with the given status, number and
        // audio bytes.
        fun packet(status: Int, packet: Int, audio: ByteArray) = Conversation.marshall(Conversation().also {
            it.channelId = "c1"
            it.messageId = "c1"
            it.sender = "u9"
            it.packetNumber = packet
            it.streamStatus = status
            it.audioData = audio
        })
        // With no payloads given, it sends start (number 1, empty), audio (number 2, 1600 bytes
        // cycling 0 to 49) and end (number 3, empty).
        val sent = payloads.ifEmpty {
            arrayOf(packet(0, 1, ByteArray(0)), packet(1, 2, ByteArray(1600) { (it % 50).toByte() }), packet(2, 3, ByteArray(0)))
        }
        // QoS 1, not retained, so only clients already subscribed receive them, which is why tests
        // call init first. The blocking client returns only once each message is acknowledged.
        for (payload in sent) other.publish(topic, payload, 1, false)
        other.disconnect()
    }

    @Test
    fun aStreamFromAnotherUserIsPlayedAndReported() {
        init()
        sendAsOtherUser("/US/100/u1")
        // A playing=false event marks the end of playback. The next assertion requires the first
        // event to be playing=true.
        waitFor { events("isAudioPlaying").any { !it.getBoolean("playing") } }
        val received = events("receivedConversation").single()
        assertEquals("u9", received.getString("userId"))
        // The stream played live, so it is not reported as missed.
        assertEquals(false, received.getBoolean("missed"))
        assertEquals(true, events("isAudioPlaying").first().getBoolean("playing"))
    }

    @Test
    fun aVoiceMessageIsRecordedToAWavFileAndPlayed() {
        useMicrophone()
        init()
        val started = TestPromise()
        ptt.startRecording(started)
        waitFor { started.settled }
        Thread.sleep(1_500)
        val stopped = TestPromise()
        ptt.stopRecording(stopped)
        waitFor { stopped.settled }
        // stopRecording resolves with a map holding filePath, uuid and duration.
        val message = stopped.value as ReadableMap
        val file = java.io.File(message.getString("filePath")!!)
        // The file is named after the recording's uuid with a .wav extension.
        assertTrue(file.name, file.exists() && file.name == message.getString("uuid") + ".wav")
        // A WAV file starts with the RIFF header tag.
        assertEquals("RIFF", String(file.readBytes().copyOf(4)))
        assertTrue(message.getInt("duration") > 0)

        val played = TestPromise()
        ptt.playRecording(message.getString("uuid"), 0, played)
        waitFor { played.settled }
        assertEquals(true, played.value)
        assertTrue(AudioTrackPlayer.getInstance(RuntimeEnvironment.getApplication()).isPlaying)
        // Pause and then destroy must each resolve true, in that order. Afterwards the shared
        // player must stop.
        for (call in listOf<(TestPromise) -> Unit>({ ptt.pauseRecording(message.getString("uuid"), it) }, { ptt.destroy(it) })) {
            val promise = TestPromise()
            call(promise)
            waitFor { promise.settled }
            assertEquals(true, promise.value)
        }
        waitFor { !AudioTrackPlayer.getInstance(RuntimeEnvironment.getApplication()).isPlaying }
    }

    @Test
    fun aVoiceMessageStoppedRightAfterItStartsIsStillSaved() {
        useMicrophone()
        init()
        val started = TestPromise()
        ptt.startRecording(started)
        // Pumps the looper without sleeping, so stop follows start as soon as it settles, with
        // almost no audio read.
        while (!started.settled) ShadowLooper.idleMainLooper()
        val stopped = TestPromise()
        ptt.stopRecording(stopped)
        waitFor { stopped.settled }
        // Saving must succeed even with next to no audio: the promise is not rejected.
        assertEquals(null, stopped.throwable)
        val file = java.io.File((stopped.value as ReadableMap).getString("filePath")!!)
        assertEquals("RIFF", String(file.readBytes().copyOf(4)))
    }

    @Test
    fun aPresenceOfSeveralUsersReachesJsWithEachUsersStatus() {
        init()
        // One message on u2's topic carries two users, and each one's status must reach JS.
        sendAsOtherUser("/US/100/presence/busy/u2", "{\"u2\":\"busy\",\"u3\":\"available\"}".toByteArray())
        waitFor { events("updatePresence").any { it.getString("u2") == "busy" && it.getString("u3") == "available" } }
    }

    @Test
    fun dndOfAUserWhoseIdContainsOursKeepsUsOnTheBroker() {
        init()
        // "u12" contains "u1", so a DND for u12 must not be taken as the local user's own DND.
        sendAsOtherUser("/US/100/presence/dnd/u12", "{\"u12\":\"dnd\"}".toByteArray())
        // still subscribed: a later presence arrives
        sendAsOtherUser("/US/100/presence/busy/u3", "{\"u3\":\"busy\"}".toByteArray())
        waitFor { events("updatePresence").any { it.getString("userId") == "u3" } }
        // The latest availability event must still be true.
        assertTrue(events("isPTTAvailable").last().getBoolean("available"))
    }

    @Test
    fun othersPresenceReachesJsOwnDndDisconnectsAndAPushToTalkPushReconnects() {
        init()
        sendAsOtherUser("/US/100/presence/busy/u2", "{\"u2\":\"busy\"}".toByteArray())
        sendAsOtherUser("/US/100/presence/available/u3", "{\"u3\":\"available\"}".toByteArray())
        // Maps each userId to its status. associate keeps the last event for each user.
        fun presence() = events("updatePresence").associate { it.getString("userId") to it.getString("status") }
        waitFor { presence()["u2"] == "busy" && presence()["u3"] == "available" }

        // u1 set to DND (from another device): the app leaves the broker
        sendAsOtherUser("/US/100/presence/dnd/u1", "{\"u1\":\"dnd\"}".toByteArray())
        // Our own DND must end in an unavailable event.
        waitFor { !events("isPTTAvailable").last().getBoolean("available") }
        // a push-to-talk push, through the manifest's receiver, connects and subscribes again
        val app = RuntimeEnvironment.getApplication()
        // A broadcast with the FCM receive action and category "pushtotalk", restricted to the
        // app's package, so the receiver declared in the manifest handles it.
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("category", "pushtotalk"))
        // 8 is the first 4 subscriptions plus the same 4 again after reconnecting.
        waitFor { subscriptions.size >= 8 && events("isPTTAvailable").last().getBoolean("available") }
    }
}
