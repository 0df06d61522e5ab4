/*
 * Calls the WmVizpickShell module through AppHost.call with a JSON array per call, one element for
 * each JS argument, and reads results three ways: from the returned promise, from the emit calls
 * recorded on TestReactContext, or from a Room instance the test opens itself on the database name
 * "vizpick-shell-db". setUp has a fixed order. It sets up the network, then starts the server
 * before its base URL goes into the property. It then starts the app's WorkManager, creates the
 * activity, and sets environment, token and user before any test call. Downloads finish off the
 * main thread, so tests wait through await, which keeps idling the main looper.
 */
package com.velnevia

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.room.Room
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.google.gson.JsonParser
import com.miroro.squiggly.MainActivity
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.velnevia.backend.VizpickBackendServer
import com.velnevia.core.database.Database
import com.velnevia.core.entities.UPCDetails
import com.velnevia.core.entities.UpcLocation
import com.velnevia.core.models.ExceptionItemCategory
import com.velnevia.core.models.ItemAcknowledgement
import com.velnevia.telemetry.worker.EventsWorker
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers

/**
 * The WmVizpickShell module as JS drives it, against the stub vizpick backend and the app's own
 * Room database and WorkManager.
 */
@RunWith(RobolectricTestRunner::class)
class WmVizpickShellModuleTest {
    private lateinit var server: VizpickBackendServer
    private lateinit var activity: ActivityController<MainActivity>
    private lateinit var context: TestReactContext
    private lateinit var module: WmVizpickShellModule
    /**
     * Opened only after the module's setup calls have run; used to seed rows and to read back what
     * the module stored.
     */
    private lateinit var db: Database

    @Before
    fun setUp() {
        // A validated network, which WorkManager's CONNECTED constraint asks for.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Port 0 lets the OS choose a free port; baseUrl() then reports the port actually bound,
        // which is why the property is set only after start.
        server = VizpickBackendServer(INVENTORY).start(0)
        System.setProperty("vizpick.baseUrl", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        com.miroro.squiggly.host.AppWorkManager.start(app)
        // setup() drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        context = TestReactContext(app)
        // Gives the React context a current activity;
        // departmentDownloadWithoutAnActivityEmitsAFailure removes it again with onHostDestroy.
        context.onHostResume(activity.get())
        // The cast throws ClassCastException if the name resolves to a different module type.
        module = AppHost.module(context, "WmVizpickShell") as WmVizpickShellModule
        call("setEnvironment", "[\"dev\"]")
        call("updateToken", "[\"token-1\"]")
        // A single argument: the user map with id, country, site and display name.
        call("updateUserInfo", "[{\"fullyQualifiedUserID\":\"u1\",\"countryCode\":\"US\",\"siteId\":\"100\",\"displayName\":\"Ann\"}]")
        idle()
        db = Room.databaseBuilder(app, Database::class.java, "vizpick-shell-db").build()
    }

    @After
    fun tearDown() {
        db.close()
        server.stop()
        System.clearProperty("vizpick.baseUrl")
        // WorkManager keeps its instance in statics; the next test has a new application.
        val workManagerImpl = Class.forName("androidx.work.impl.WorkManagerImpl")
        ReflectionHelpers.setStaticField(workManagerImpl, "sDelegatedInstance", null)
        ReflectionHelpers.setStaticField(workManagerImpl, "sDefaultInstance", null)
        activity.close()
    }

    @Test
    fun departmentDownloadStoresUpcDetailsAndEmitsTheDepartmentEvent() {
        // One argument, the department list [7]; the matching event is emitted with the department
        // id as the string "7".
        call("fetchUpcDetailsForDepartment", "[[7]]")
        val event = await { context.jsCalls.firstOrNull { it.method == "emit" && it.args[0] == "7" } }
        // React map numbers come back as doubles, so the count 7 is compared as 7.0 with no
        // tolerance.
        assertEquals(7.0, (event.args[1] as ReadableMap).getDouble("SUCCESS"), 0.0)
        // 12345678901 is the upc of INVENTORY's cid 100 row, read back as a Long key.
        val stored = runBlocking { db.getUPCDetailsRepository().getQueriedUpc(12345678901L) }!!
        assertEquals("Paper towels", stored.itemDesc)
        assertEquals(7, stored.deptId)
        val locations = runBlocking { db.getLocationRepository().getUpcLocations(12345678901L) }
        assertEquals(listOf("urn.sgln.A.12.3"), locations.map { it.sgln195 })
    }

    @Test
    fun departmentDownloadGivesEachUpcOnlyItsOwnFeatureLocations() {
        server.update(VizpickBackendServer.Item().apply {
            // A second department-7 row, marked as on feature, whose location sgln differs from
            // the first row's.
            deptId = 7; cid = 102; upc = "22222222222"; description = "Soap"; isItemOnFeature = true; updatedAt = 1
            location = JsonParser.parseString("{\"section\":1,\"aisle\":2,\"mod_location\":\"F2-1\",\"sgln\":\"urn.sgln.F.2.1\"}").asJsonObject
        })
        call("fetchUpcDetailsForDepartment", "[[7]]")
        await { context.jsCalls.firstOrNull { it.method == "emit" && it.args[0] == "7" } }
        val onFeature = runBlocking { db.getUPCDetailsRepository().getQueriedUpc(22222222222L) }!!
        assertEquals(listOf("urn.sgln.F.2.1"), onFeature.featureLocation)
        // The first row has no isItemOnFeature in INVENTORY, so it parses as false and must get no
        // feature locations; orEmpty lets null count as none.
        assertEquals(emptyList<String>(), stored().featureLocation.orEmpty())
    }

    @Test
    fun departmentDownloadWithoutAnActivityEmitsAFailure() {
        // Drops the current activity, so the download that follows must report FAILED with the
        // department count 7.
        context.onHostDestroy()
        call("fetchUpcDetailsForDepartment", "[[7]]")
        val event = await { context.jsCalls.firstOrNull { it.method == "emit" && it.args[0] == "7" } }
        assertEquals(7.0, (event.args[1] as ReadableMap).getDouble("FAILED"), 0.0)
    }

    @Test
    fun exceptionUpcDownloadStoresTheFeatureItems() {
        call("setExceptionFlagEnabled", "[{\"featureFilter\":true}]")
        call("fetchExceptionUpcs", "[]")
        // Waits until the row for INVENTORY's "555" item, whose filter is "feature", has been
        // stored.
        val feature = await { runBlocking { db.getUPCDetailsRepository().getQueriedUpc(555L) } }
        assertEquals(ExceptionItemCategory.FEATURE, feature.category)
        // The exception endpoint returns only each upc, and the test expects such a row to carry
        // deptId -1.
        assertEquals(-1, feature.deptId)
    }

    @Test
    fun aisleDownloadAfterTheExceptionFetchWithTheDefaultFlagsReachesTheBackend() {
        // No setExceptionFlagEnabled call here, so the exception fetch runs on the default flags.
        // The department download after it must still succeed, and the in-progress flag must end
        // false.
        call("fetchExceptionUpcs", "[]")
        call("markAisleStart", "[[7], \"A12\"]")
        call("fetchUpcDetailsForDepartment", "[[7]]")
        val event = await { context.jsCalls.firstOrNull { it.method == "emit" && it.args[0] == "7" } }
        assertEquals(7.0, (event.args[1] as ReadableMap).getDouble("SUCCESS"), 0.0)
        assertEquals(false, module.shell.isExceptionItemDownloadInProgress().value)
    }

    @Test
    fun barcodeInformationForAStoredUpcComesBack() {
        seed()
        // The barcode is 13 digits; the test expects it to find the row stored as the 11-digit upc
        // 12345678901, that is, without the leading 0 and the final 2.
        val promise = call("getBarcodeInformation", "[[{\"type\":\"UPC-A\",\"value\":\"0123456789012\"}]]")
        // The promise may settle after background work, so this waits until it resolves or
        // rejects.
        await { promise.takeIf { it.settled } }
        val overlay = (promise.value as ReadableArray).getMap(0)!!
        assertEquals("0123456789012", overlay.getString("barcode"))
        val item = overlay.getMap("item")!!
        assertEquals("12345678901", item.getString("upc"))
        assertEquals("Paper towels", item.getString("description"))
        // "A12-3" is the modLoc that seed() writes for this upc.
        assertEquals("A12-3", item.getArray("locList")!!.getMap(0)!!.getString("modLoc"))
    }

    @Test
    fun acknowledgementIsStoredAndUndone() {
        seed()
        // Arguments are department 7, the upc and the value 1, which the test expects to be stored
        // as THUMBS_UP; undo takes the same three arguments.
        val ack = call("setItemAcknowledgement", "[7, \"12345678901\", 1]")
        await { ack.takeIf { it.settled } }
        assertEquals(true, ack.value)
        assertEquals(ItemAcknowledgement.THUMBS_UP, stored().itemAck)
        val undo = call("undoItemAcknowledgement", "[7, \"12345678901\", 1]")
        await { undo.takeIf { it.settled } }
        assertEquals(ItemAcknowledgement.NONE, stored().itemAck)
    }

    @Test
    fun aisleStartAndEndAreRecorded() {
        call("markAisleStart", "[[7], \"A12\"]")
        // call() has already idled the main looper, so the scanner context is read right after the
        // start is marked.
        val started = module.shell.getScannerContext()
        assertEquals(listOf(7), started.deptId)
        assertEquals("A12", started.aisle)
        call("markAisleEnd", "[true]")
        val aisleEvent = await {
            runBlocking { db.getEventRepository().getEvents(0L) }.firstOrNull { it.name == "AISLE_EVENT" }
        }
        // The stored event's params hold a JSON object whose payload array carries the aisle
        // fields as strings.
        val payload = JSONObject(aisleEvent.params!!).getJSONArray("payload").getJSONObject(0)
        assertEquals(started.aisleStartedAt.toString(), payload.getString("aisleStartTs"))
        // markAisleEnd(true) is recorded as "Y"; the next test passes false and expects "N".
        assertEquals("Y", payload.getString("aisleEndDone"))
    }

    @Test
    fun eventsWorkerPostsTheStoredTelemetryEvents() {
        call("markAisleStart", "[[7], \"A12\"]")
        call("markAisleEnd", "[false]")
        await { runBlocking { db.getEventRepository().getEvents(0L) }.firstOrNull { it.name == "AISLE_EVENT" } }
        val work = OneTimeWorkRequest.Builder(EventsWorker::class.java).build()
        val workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication())
        workManager.enqueue(work)
        // Waits only for SUCCEEDED, so a failed run keeps polling until the 30 s timeout.
        await { workManager.getWorkInfoById(work.id).get().takeIf { it.state == WorkInfo.State.SUCCEEDED } }
        val posted = server.loggedEvents().first { it.get("eventName").asString == "AISLE_EVENT" }
        assertEquals("N", posted.getAsJsonArray("payload")[0].asJsonObject.get("aisleEndDone").asString)
        // After a successful post the AISLE_EVENT must no longer be in the local event table.
        assertTrue(runBlocking { db.getEventRepository().getEvents(0L) }.none { it.name == "AISLE_EVENT" })
    }

    /**
     * Builds a fresh TestPromise for each call, then idles the main looper once so that
     * main-thread parts of the call finish; background results still need await.
     */
    private fun call(method: String, args: String): TestPromise {
        val promise = TestPromise()
        AppHost.call(module, method, JSONArray(args), promise, null)
        idle()
        return promise
    }

    /**
     * Inserts the INVENTORY cid 100 item and its location directly, so these tests need no
     * download.
     */
    private fun seed() = runBlocking {
        db.getUPCDetailsRepository().insertItems(
            UPCDetails(12345678901L, 7, ExceptionItemCategory.NONE, 100, "Paper towels", "http://img/1", true,
                ItemAcknowledgement.NONE, null, null)
        )
        db.getLocationRepository().insertItems(UpcLocation(12345678901L, 7, "A12-3", "urn.sgln.A.12.3", false, listOf("B1")))
    }

    /**
     * The !! turns a missing row into an immediate NullPointerException.
     */
    private fun stored() = runBlocking { db.getUPCDetailsRepository().getQueriedUpc(12345678901L) }!!

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the background work has produced a value (30 s at most). */
    private fun <T> await(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            idle()
            // A null from value() means the result is not ready yet; the first non-null result is
            // returned.
            value()?.let { return it }
            Thread.sleep(20)
        }
        // An AssertionError makes a timeout fail the test, not crash the runner.
        throw AssertionError("timed out")
    }

    companion object {
        /**
         * Two department-7 rows, both with updatedAt 1. Row cid 100 has a full location with zone
         * and barcode list. Row cid 101 (upc "555") has filter "feature" and no description, which
         * the exception download uses.
         */
        private const val INVENTORY = """[{"deptId":7,"cid":100,"upc":"12345678901","description":"Paper towels",
            "image":"http://img/1","updatedAt":1,"location":{"section":3,"aisle":12,"mod_location":"A12-3",
            "sgln":"urn.sgln.A.12.3","zone":"A","barcode":["B1"]}},
            {"deptId":7,"cid":101,"upc":"555","filter":"feature","updatedAt":1,"location":{"section":1,"aisle":1,
            "sgln":"urn.sgln.F.1.1"}}]"""
    }
}
