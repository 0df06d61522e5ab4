/*
 * Follows one log line from Logger into the Room database "wood-pile-db" as a STACKED row.
 * WoodBurnerWorker is then run through WorkManager with the log server URL as input, and the test
 * checks that the line reached the server. Both steps finish in the background, so await polls
 * each condition for up to 20 s while idling the main looper. Trust-store system properties are
 * snapshotted before the log server starts and restored afterwards. This keeps whatever the test
 * sets from reaching later tests.
 */
package com.miroro.amp.streamsplitterlogger

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.miroro.squiggly.host.AppWorkManager
import com.miroro.sumo.server.LogServer
import androidx.room.Room
import com.miroro.sumo.wood_pile.WoodPile
import com.miroro.sumo.wood_pile.WoodPileDatabase
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.shadows.ShadowLooper

/** amp's log upload: what the logger stacks, the worker burns into the log server. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WoodBurnerWorkerTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Field initializers run in order, so this snapshot is taken before LogServer.start below. A
   * null value means the property was unset and is cleared again in tearDown.
   */
  private val trustSettings = listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword")
    .associateWith { System.getProperty(it) }
  private val logs = LogServer.start()

  @After
  fun tearDown() {
    trustSettings.forEach { (key, value) -> if (value == null) System.clearProperty(key) else System.setProperty(key, value) }
    logs.close()
  }

  /**
   * Returns quietly at the deadline, so the assertion that follows reports the failure. Each round
   * runs posted main-thread work, then sleeps 20 ms.
   */
  private fun await(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      Thread.sleep(20)
    }
  }

  @Test
  fun stackedLogsAreBurntIntoTheLogServer() {
    AppWorkManager.start(app)
    Logger(logs.url, app).i("Till", "drawer opened")
    // A second Room handle on the same file, used only to see what Logger wrote.
    val stacked = Room.databaseBuilder(app, WoodPileDatabase::class.java, "wood-pile-db").build().logDao()
    val epoch = ZonedDateTime.ofInstant(Instant.EPOCH, ZoneOffset.UTC)
    // Logger's write is not awaited by the call, so the test polls until at least one stacked row
    // is visible.
    await { runBlocking { stacked.getAllLogs(WoodPile.STACKED, epoch) }.isNotEmpty() }

    val request = OneTimeWorkRequest.Builder(WoodBurnerWorker::class.java)
      .setInputData(workDataOf(WoodBurnerScheduler.URL_KEY to logs.url)).build()
    val work = WorkManager.getInstance(app)
    work.enqueue(request)
    // get blocks on the work-info future. isFinished is also true for FAILED or CANCELLED, so the
    // next assertion tells these apart.
    await { work.getWorkInfoById(request.id).get().state.isFinished }

    assertEquals(WorkInfo.State.SUCCEEDED, work.getWorkInfoById(request.id).get().state)
    // On failure, the message lists every event the server did receive.
    assertTrue(logs.events.toString(), logs.events.any { it.toString().contains("drawer opened") })
  }
}
