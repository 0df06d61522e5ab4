package com.dalvario.liveaccesssdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveAccessSdkModuleTest {
  @Test
  fun aLockFoundByAScanIsReportedAndUnlocked() {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    shadowOf(adapter).setEnabled(true)
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = LiveAccessSdkPackage().getModule(LiveAccessSdkModule.NAME, rc) as LiveAccessSdkModule
    module.addDiscoveryManagerObserver(TestPromise())

    // a lock in range; its advertisement: complete local name "IL42001", manufacturer 0xB10A data (status, battery, mode)
    val advertisement = byteArrayOf(8, 0x09) + "IL42001".toByteArray() +
        byteArrayOf(6, 0xFF.toByte(), 0x0A, 0xB1.toByte(), 129.toByte(), 80, 0)
    shadowOf(adapter.bluetoothLeScanner).addScanResult(
        ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(advertisement), -60, 0))
    module.startScan(60_000.0, TestPromise())

    val unlock = TestPromise()
    module.connect("il42001", 0.0, "pin", TestPromise())
    module.unlock("IL42001", 5.0, unlock)
    module.stopScan(TestPromise())

    assertEquals(true, unlock.value)
    assertEquals(
        listOf("onLiveLockFound", "onDiscoveryStarted", "onConnected", "onDisconnected", "onUnlockComplete", "onDiscoveryStopped"),
        rc.jsCalls.map { it.args[0] })
    assertEquals("IL42001", (rc.jsCalls[0].args[1] as ReadableMap).getString("serialNumber"))
  }
}
