/*
 * Drives the Logger React module end to end under Robolectric. Each test starts the app's
 * WorkManager and a local upload server, creates a named logger pointed at that server, and writes
 * entries. It then calls onHostPause and polls until the upload has run. Each polling loop idles
 * the main looper, sleeps between checks and stops after 20 seconds, so a stuck upload fails an
 * assertion instead of hanging. Together the tests pin down level filtering, the fields of a
 * posted event (index, level, message, params, userInfo) and how entry size decides what is
 * batched and what is dropped.
 */
package com.miroro.ssui.logger

import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.miroro.ssui.logger.core.workers.SendLogsWork
import com.facebook.react.bridge.JavaOnlyMap
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestReactContext
import com.miroro.ssui.logger.server.LogUploadServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LoggerTest {
    @Test
    fun entriesAreWrittenAndPostedWhenTheAppPauses() {
        val app = RuntimeEnvironment.getApplication()
        // Started first, so the upload work that onHostPause schedules has a WorkManager to run
        // on.
        com.miroro.squiggly.host.AppWorkManager.start(app)
        // use closes the server when the block ends, even when an assertion inside it fails.
        LogUploadServer.start().use { server ->
            val context = TestReactContext(app)
            val logger = AppHost.module(context, "Logger") as LoggerModule
            logger.create("calls")
            // Every later call addresses the logger by the name given to create; the config sets
            // the upload url and the index each posted event carries.
            logger.setConfig("calls", JavaOnlyMap.of("url", server.url(), "index", "calling"))
            logger.setUserInfo("calls", JavaOnlyMap.of("userId", "u1", "storeNumber", "100", "site", "s1"))
            // With info as the default level, the debug entry below is filtered out and only the
            // info entry reaches the server, which is why exactly one event is expected.
            logger.setLogLevel("calls", JavaOnlyMap.of("defaultLevel", "info"))
            logger.debug("calls", "not written", JavaOnlyMap())
            logger.info("calls", "answered", JavaOnlyMap.of("callId", "c1"))

            // Pausing the host triggers the upload work that the loop below waits for.
            logger.onHostPause()
            val deadline = System.currentTimeMillis() + 20_000
            val work = WorkManager.getInstance(app)
            // Work is looked up with the worker's class name as its tag; the loop waits until
            // exactly one such item has succeeded.
            fun states() = work.getWorkInfosByTag(SendLogsWork::class.java.name).get().map { it.state }
            while (states() != listOf(WorkInfo.State.SUCCEEDED) && System.currentTimeMillis() < deadline) {
                // Idling the main looper lets callbacks posted to the main thread by WorkManager
                // or the module run between polls.
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }

            // Asserted again after the loop, so a timeout fails here and shows the states that
            // were observed.
            assertEquals(listOf(WorkInfo.State.SUCCEEDED), states())
            val events = server.events()
            assertEquals(1, events.size)
            assertEquals("calling", events[0].getString("index"))
            val entry = events[0].getJSONObject("event")
            assertEquals("info", entry.getString("level"))
            assertEquals("answered", entry.getString("message"))
            assertEquals("c1", entry.getJSONObject("params").getString("callId"))
            assertEquals("s1", entry.getJSONObject("userInfo").getString("site"))
        }
    }

    @Test
    fun entriesThatTogetherPassTheBatchSizeAreBothPosted() {
        val app = RuntimeEnvironment.getApplication()
        com.miroro.squiggly.host.AppWorkManager.start(app)
        LogUploadServer.start().use { server ->
            val logger = AppHost.module(TestReactContext(app), "Logger") as LoggerModule
            logger.create("l")
            logger.setConfig("l", JavaOnlyMap.of("url", server.url(), "index", "calling"))
            // Each message fits a batch alone, but 7000 plus 3000 characters together pass the
            // batch size, and both are still expected at the server.
            logger.info("l", "x".repeat(7000), JavaOnlyMap())
            logger.info("l", "y".repeat(3000), JavaOnlyMap())

            logger.onHostPause()
            val deadline = System.currentTimeMillis() + 20_000
            // Polls on the number of received events rather than on work state.
            while (server.events().size < 2 && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            val messages = server.events().map { it.getJSONObject("event").getString("message") }
            // Compared as sets because the order of the posted events is not asserted.
            assertEquals(setOf("x".repeat(7000), "y".repeat(3000)), messages.toSet())
        }
    }

    @Test
    fun anEntryTooLargeToSendIsDroppedAndLaterEntriesArePosted() {
        val app = RuntimeEnvironment.getApplication()
        com.miroro.squiggly.host.AppWorkManager.start(app)
        LogUploadServer.start().use { server ->
            val logger = AppHost.module(TestReactContext(app), "Logger") as LoggerModule
            logger.create("l")
            logger.setConfig("l", JavaOnlyMap.of("url", server.url(), "index", "calling"))
            // An 11,000 character message is too large to send; it is expected to be dropped
            // without holding back the entry after it.
            logger.info("l", "x".repeat(11_000), JavaOnlyMap())
            logger.info("l", "after", JavaOnlyMap())

            logger.onHostPause()
            val deadline = System.currentTimeMillis() + 20_000
            // Stops as soon as any event arrives, then asserts that the small entry is the only
            // one.
            while (server.events().isEmpty() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            }
            val messages = server.events().map { it.getJSONObject("event").getString("message") }
            assertEquals(listOf("after"), messages)
        }
    }
}
