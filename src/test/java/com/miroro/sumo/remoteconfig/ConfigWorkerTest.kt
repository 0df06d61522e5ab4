/*
 * Tests remote-config fetching under Robolectric. One test checks that a client built with
 * auto-refetch registers unique work named FETCH_CONFIGS at the chosen interval. The other runs
 * ConfigWorker against a local ConfigServer and checks that fetched configs land in the Room
 * database and reach the change listener. fetch() enqueues the worker with the same input keys
 * ConfigScheduler writes and polls until the work ends. tearDown resets the system property and
 * the static listener, which outlive a single test, and closes the server.
 */
package com.miroro.sumo.remoteconfig

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.workDataOf
import com.miroro.squiggly.host.AppWorkManager
import com.miroro.sumo.remoteconfig.changelistener.ConfigChangeListener
import com.miroro.sumo.remoteconfig.database.ConfigDatabase
import com.miroro.sumo.server.ConfigServer
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ConfigWorkerTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * JUnit builds a fresh instance for each test, so each test gets its own server; its url feeds
   * both the worker input and the environment property.
   */
  private val configs = ConfigServer()

  @After
  fun tearDown() {
    System.clearProperty("sumo.environment.url")
    // The listener is a static on RemoteConfigClient, so leaving it set would let one test's
    // callback collect the next test's changes.
    RemoteConfigClient.configChangeListener = null
    configs.close()
  }

  /** Runs the worker as ConfigScheduler enqueues it, with the inputs it writes. */
  private fun fetch(): WorkInfo.State {
    // The names list holds one config the server is given and one ("missing") it never is; the
    // second test expects only the first to appear in the listener's results.
    val request = OneTimeWorkRequest.Builder(ConfigWorker::class.java).setInputData(
      workDataOf(
        ConfigScheduler.URL_KEY to configs.url, ConfigScheduler.CONSUMER_ID to "consumer-1",
        ConfigScheduler.APP_UUID to "app-1", ConfigScheduler.AUTH_TOKEN to "iam-token",
        ConfigScheduler.SDK_VERSION to "2.9.0", ConfigScheduler.OS_DEVICE_ID to "0123456789abcdef",
        ConfigScheduler.CONFIGURATION_NAMES to "CentralizedSDKConfig, missing",
      )
    ).build()
    val work = WorkManager.getInstance(app)
    work.enqueue(request)
    // Polls for at most 20 s, idling the main looper each round so that posted main-thread work
    // can run. On timeout the unfinished state is returned, so the caller's SUCCEEDED assertion
    // fails instead of hanging.
    val deadline = System.currentTimeMillis() + 20_000
    while (!work.getWorkInfoById(request.id).get().state.isFinished && System.currentTimeMillis() < deadline) {
      ShadowLooper.idleMainLooper()
      Thread.sleep(20)
    }
    return work.getWorkInfoById(request.id).get().state
  }

  @Test
  fun autoRefetchSchedulesTheFetchAtTheChosenFrequency() {
    AppWorkManager.start(app)
    RemoteConfigClient.Builder(app, "app-1", "consumer-1", "iam-token", listOf("CentralizedSDKConfig"))
      .autoRefetch(true).fetchFrequencyInSeconds(3600).build()

    val work = WorkManager.getInstance(app) as WorkManagerImpl
    // single() fails the test if the unique name maps to no work or to more than one.
    val id = work.getWorkInfosForUniqueWork("FETCH_CONFIGS").get().single().id
    var interval = 0L
    // The DAO is read on a joined background thread because Room rejects queries on the main
    // thread, which under Robolectric is the test thread.
    thread { interval = work.workDatabase.workSpecDao().getWorkSpec(id.toString())!!.intervalDuration }.join()
    // 3600 seconds × 1000 = 3,600,000 ms.
    assertEquals(3_600_000L, interval)
  }

  @Test
  fun configWorkerSavesFetchedConfigsAndTellsTheListenerOnlyOfChanges() {
    // This property and the worker's URL input both name the same local server.
    System.setProperty("sumo.environment.url", configs.url)
    AppWorkManager.start(app)
    configs.put("CentralizedSDKConfig", JSONObject().put("logBatchSize", 50))
    val told = mutableListOf<JSONObject>()
    RemoteConfigClient.configChangeListener = object : ConfigChangeListener {
      override fun onConfigChange(config: JSONObject) { told.add(config) }
    }

    assertEquals(WorkInfo.State.SUCCEEDED, fetch())
    assertEquals(1, told.size)
    val results = told[0].getJSONArray("results")
    assertEquals(1, results.length())
    assertEquals(50, results.getJSONObject(0).getJSONObject("CentralizedSDKConfig").getInt("logBatchSize"))
    val saved = runBlocking { ConfigDatabase.getInstance(app).configDao().getConfig("CentralizedSDKConfig") }
    assertEquals(50, saved!!.config.getInt("logBatchSize"))

    // A second fetch of unchanged data still succeeds, but the listener count must stay at 1: only
    // a change is reported.
    assertEquals(WorkInfo.State.SUCCEEDED, fetch())
    assertEquals(1, told.size)
  }
}
