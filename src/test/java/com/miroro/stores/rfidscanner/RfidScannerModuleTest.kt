/*
 * Exercises the RfidScanner Expo module through NativeModulesProxy, the way JS calls it, against a
 * Robolectric Bluetooth adapter with one bonded sled. The reader comes from the Zebra Readers API,
 * and the tests set its tags, trigger and battery directly. Each test pairs the sled in @Before,
 * calls initialize and connect, and then places TagData in the reader's field or presses its
 * trigger. Results are read from settled promises or from the events the module emits to JS, which
 * TestReactContext records in jsCalls. @After disconnects, so the next test connects afresh.
 */
package com.miroro.stores.rfidscanner

import android.bluetooth.BluetoothAdapter
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import com.zebra.rfid.api3.RFIDReader
import com.zebra.rfid.api3.Readers
import com.zebra.rfid.api3.TagData
import expo.modules.ExpoModulesPackage
import expo.modules.NativeModulesProxy
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RfidScannerModuleTest {
  private val mac = "00:11:22:33:44:55"
  private val item = "3074257BF7194E4000001A85" // SGTIN-96, GTIN 80614141123458
  private val rack = "3434257BF400000000003039" // GIAI-96, rack 12345
  private lateinit var rc: TestReactContext
  private lateinit var proxy: NativeModulesProxy

  @Before
  fun pairASled() {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    val sled = adapter.getRemoteDevice(mac)
    // The sled's Bluetooth name is what getAvailableReaders and connect report as the serial.
    shadowOf(sled).setName("RFD40+_22145")
    shadowOf(adapter).setBondedDevices(setOf(sled))
    rc = TestReactContext(RuntimeEnvironment.getApplication())
    // The package is built with RfidScannerModule alone, so it yields a single proxy.
    proxy = ExpoModulesPackage(listOf(RfidScannerModule::class.java)).createNativeModules(rc).single() as NativeModulesProxy
  }

  @After
  fun disconnect() {
    call("disconnect")
  }

  /**
   * Wraps the varargs as a JavaOnlyArray for the proxy; the returned TestPromise holds the value
   * or error code once the call has settled.
   */
  private fun call(method: String, vararg args: Any?) =
      TestPromise().also { proxy.callMethod("RfidScanner", method, JavaOnlyArray.from(args.toList()), it) }

  private fun connected(tapWindow: Int = 400): RFIDReader {
    call("initialize")
    // triggerTapWindow is passed to the module, and gesture tests shorten it.
    call("connect", JavaOnlyMap.of("readerId", mac, "triggerTapWindow", tapWindow))
    // After connect, the one available reader is the one the tests drive directly.
    return Readers().GetAvailableRFIDReaderList().single().rfidReader
  }

  /**
   * Selects events emitted to JS by name: args[0] is the event name and args[1] its payload map.
   */
  private fun events(name: String) = rc.jsCalls.filter { it.args[0] == name }.map { it.args[1] as ReadableMap }

  @Test
  fun initializeListsTheReadersAndConnects() {
    assertEquals(null, call("initialize").value)
    val readers = call("getAvailableReaders").value as ReadableArray
    assertEquals(mapOf("serial" to "RFD40+_22145", "readerId" to mac, "isActive" to false), readers.getMap(0).toHashMap())
    val connect = call("connect", JavaOnlyMap.of("readerId", mac, "triggerTapWindow", 400))
    assertEquals(mapOf("macAddress" to mac, "serial" to "RFD40+_22145"), (connect.value as ReadableMap).toHashMap())
    assertEquals(true, call("isReaderConnected").value)
    // An unknown MAC is refused with the NO_MATCHING_READER code instead of a value.
    assertEquals("NO_MATCHING_READER", call("connect", JavaOnlyMap.of("readerId", "AA:BB:CC:DD:EE:FF")).code)
  }

  @Test
  fun anInventoryReportsItemsAndAssetsWithTheirIds() {
    connected().setTagsInField(listOf(TagData(item, -40), TagData(rack, -45)))
    call("startInventory", JavaOnlyMap.of("readerType", "inventory", "wandPower", 120))
    // The destructuring relies on exactly two scan events in the order the tags were placed: the
    // item first, then the rack.
    val (itemScan, assetScan) = events("INVENTORY_SCAN_EVENT")
    assertEquals(mapOf("type" to "item", "gtin" to "80614141123458", "epc" to item, "rssi" to -40.0), itemScan.toHashMap())
    assertEquals(listOf("asset", rack), listOf(assetScan.getString("type"), assetScan.getString("epc")))
    assertEquals(mapOf("type" to "rack", "id" to "12345"), assetScan.getMap("meta")!!.toHashMap())
  }

  @Test
  fun binningReportsStrongEnoughTagsOncePerHold() {
    val reader = connected(tapWindow = 100)
    reader.setTagsInField(listOf(TagData(item, -40), TagData(rack, -45), TagData("3074257BF7194E4000001A86", -70)))
    // With minAllowedRssiForItem at -50, the item at -40 passes and the third tag at -70 does not,
    // so ITEM_SCAN_EVENT carries a single GTIN.
    call("startInventory", JavaOnlyMap.of("readerType", "binning", "minAllowedRssiForItem", -50))
    reader.pressTrigger()
    reader.pressTrigger() // a repeated press is no new gesture
    // The press is held past the 100 ms tap window and is expected to be reported as HOLD_START
    // followed by HOLD_STOP.
    Thread.sleep(300)
    reader.releaseTrigger()
    assertEquals(listOf("HOLD_START", "HOLD_STOP"), events("TRIGGER_EVENT").map { it.getString("action") })
    assertEquals(mapOf("ID" to "12345", "EPC" to rack, "RSSI" to -45.0, "TYPE" to "RACK", "TAG_SCHEME" to "GIAI-96"),
        events("ASSET_SCAN_EVENT").single().toHashMap())
    val items = events("ITEM_SCAN_EVENT").single().getArray("items")!!
    assertEquals(listOf("80614141123458"), (0 until items.size()).map { items.getMap(it).getString("GTIN14") })
  }

  @Test
  fun distancingReportsTheTagsDistance() {
    connected().setTagsInField(listOf(TagData(item, -60), TagData(rack, -40)))
    call("startDistancing", item, JavaOnlyMap.of("readerType", "distancing"))
    // The item at -60 is the target and its distance is expected to be 50.0; the stronger rack tag
    // produces no distance event.
    assertEquals(listOf(50.0), events("TAG_DISTANCE_CHANGE").map { it.getDouble("distance") })
  }

  @Test
  fun batteryLevelAnswersOrTimesOut() {
    val reader = connected()
    reader.setBatteryLevel(80)
    // A set battery level resolves the promise as a double.
    assertEquals(80.0, call("getReaderBatteryLevel").value)
    reader.setBatteryLevel(null)
    val silent = call("getReaderBatteryLevel")
    // With no level set the reader does not answer, and after 3.5 s the promise is expected to
    // have failed with DEFAULT_ERROR.
    Thread.sleep(3500)
    assertEquals("DEFAULT_ERROR", silent.code)
    // a battery event after the timeout reaches JS, not the settled promise
    reader.setBatteryLevel(55)
    // Requesting device status makes the reader report its battery, which is expected to arrive as
    // a BATTERY_EVENT.
    reader.Config.getDeviceStatus(true, false, false)
    assertEquals(listOf(55.0), events("BATTERY_EVENT").map { it.getDouble("level") })
  }
}
