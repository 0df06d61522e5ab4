/*
 * Drives the live-access React module under Robolectric: a shadow Bluetooth adapter offers one
 * advertised lock, module methods are called with test promises, and the events the module sends
 * toward JS are read back in order from the test React context. The certificate tests build JSON
 * certificates and keys, sign the concatenated fields with RSA, base64 the JSON text and pass it
 * to the module. The store certificate is signed with the root keys from ShadowResourceCompanion.
 * Lock tests need lockInRange first, and the @Before reset gives each test a fresh discovery
 * manager.
 */
package com.dalvario.liveaccesssdk

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import com.dalvario.livelockapi.cert.ResourceConstants.*
import com.dalvario.livelockapi.cert.ShadowResourceCompanion
import com.dalvario.livelockapi.ble.LiveLockDiscoveryManager
import com.dalvario.livelockapi.iot.LiveLockObserver
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.FakeAndroidKeyStore
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class LiveAccessSdkModuleTest {
  // the discovery manager is a process singleton: each test starts a new process
  @Before
  fun newProcess() = ReflectionHelpers.setStaticField(LiveLockDiscoveryManager::class.java, "instance", null)

  @Test
  fun aLockFoundByAScanIsReportedAndUnlocked() {
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    // This test reaches the module through the package's getModule by NAME; the other tests use
    // AppHost.module.
    val module = LiveAccessSdkPackage().getModule(LiveAccessSdkModule.NAME, rc) as LiveAccessSdkModule
    lockInRange(module)

    val unlock = TestPromise()
    // The serial is lowercase here, yet onConnected is expected, so the module must match the lock
    // found as IL42001 regardless of case.
    module.connect("il42001", 0.0, "pin", TestPromise())
    module.unlock("IL42001", 5.0, unlock)
    module.stopScan(TestPromise())

    assertEquals(true, unlock.value)
    // The expected order puts onDisconnected ahead of onUnlockComplete, and onLiveLockFound ahead
    // of onDiscoveryStarted.
    assertEquals(
        listOf("onLiveLockFound", "onDiscoveryStarted", "onConnected", "onDisconnected", "onUnlockComplete", "onDiscoveryStopped"),
        rc.jsCalls.map { it.args[0] })
    // The found event's map carries the serial as advertised, in uppercase.
    assertEquals("IL42001", (rc.jsCalls[0].args[1] as ReadableMap).getString("serialNumber"))
  }

  @Test
  fun readPropertiesReportsTheTimeoutAndRateSet() {
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = AppHost.module(rc, LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    lockInRange(module)
    // each command ends the connection
    module.connect("IL42001", 0.0, "pin", TestPromise()); module.setUnlockTimeout("IL42001", 5.0, TestPromise())
    module.connect("IL42001", 0.0, "pin", TestPromise()); module.setAdvertisementRate("IL42001", 2.0, TestPromise())
    module.connect("IL42001", 0.0, "pin", TestPromise()); module.readProperties("IL42001", TestPromise())

    // last picks the newest property event, so an earlier one would not be read.
    val event = rc.jsCalls.last { it.args[0] == "onPropertyReadComplete" }.args[1] as ReadableMap
    // The 5.0 given to setUnlockTimeout comes back as the int 5 under lockTimeout, and the 2.0
    // from setAdvertisementRate as 2.
    assertEquals(5, event.getInt("lockTimeout"))
    assertEquals(2, event.getInt("advertisementRate"))
  }

  // The module as MainApplication lists it; the root certificate comes from the native library's stand-in.
  @Test
  fun aCustomerCertificateIssuesTheKeyThatConnects() {
    FakeAndroidKeyStore.install()
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = AppHost.module(rc, LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    // The store certificate carries the public half of this 2048-bit RSA pair, and keys are signed
    // with its private half.
    val customerKeys = KeyPairGenerator.getInstance(RSA).apply { initialize(2048) }.generateKeyPair()
    // Times are in epoch seconds; the window here runs from a minute before now to an hour after.
    val now = System.currentTimeMillis() / 1000
    val cert = storeCertificate(customerKeys.public, now)
    // The signed text for a key is issuer, valid, expires, data and key joined without separators,
    // so with now 1000 it reads store-1009404600doork1.
    val key = JSONObject().put(TYPE, KEY).put(ISSUER, "store-100").put(VALID, now - 60).put(EXPIRES, now + 3600)
        .put(DATA, "door").put(KEY, "k1")
    key.put(SIGNATURE, sign(customerKeys.private, "store-100" + (now - 60) + (now + 3600) + "door" + "k1"))

    val initialized = TestPromise().also { module.initializeCustCertificate(base64(cert), it) }
    val authorized = TestPromise().also { module.authorizeCertificate(base64(key), it) }
    // The copy changes KEY to k2 but keeps k1's signature, so the signed text no longer matches
    // and INVALID_KEY is expected.
    val forged = TestPromise().also { module.authorizeCertificate(base64(JSONObject(key.toString()).put(KEY, "k2")), it) }
    assertEquals(true, (initialized.value as ReadableMap).getBoolean("success"))
    assertEquals(true, (authorized.value as ReadableMap).getBoolean("success"))
    assertEquals(INVALID_KEY, (forged.value as ReadableMap).getString("error"))

    // The lock comes into range only after authorization, and connectUsingCertificate takes the
    // same base64 key.
    lockInRange(module)
    val connected = TestPromise().also { module.connectUsingCertificate("IL42001", 0.0, base64(key), it) }
    assertEquals(true, (connected.value as ReadableMap).getBoolean("success"))
    assertEquals("onConnected", rc.jsCalls.last().args[0])
  }

  @Test
  fun aCustomerCertificateCannotNameTheRootAsOwner() {
    FakeAndroidKeyStore.install()
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = AppHost.module(rc, LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    val customerKeys = KeyPairGenerator.getInstance(RSA).apply { initialize(2048) }.generateKeyPair()
    val now = System.currentTimeMillis() / 1000
    val cert = storeCertificate(customerKeys.public, now)
    // The certificate names DALVARIO as owner and is correctly signed with the customer key in
    // certificate field order, so the only thing refused is that owner.
    val rootClaim = JSONObject().put(TYPE, CERT).put(OWNER, DALVARIO).put(ISSUER, "store-100")
        .put(VALID, now - 60).put(EXPIRES, now + 3600).put(DATA, "site").put(PUBLIC_KEY, pem(customerKeys.public))
    rootClaim.put(SIGNATURE, sign(customerKeys.private, DALVARIO + "store-100" + (now - 60) +
        (now + 3600) + "\"site\"" + pem(customerKeys.public)))

    val initialized = TestPromise().also { module.initializeCustCertificate(base64(cert), it) }
    val claimed = TestPromise().also { module.initializeCustCertificate(base64(rootClaim), it) }
    assertEquals(true, (initialized.value as ReadableMap).getBoolean("success"))
    assertEquals(false, (claimed.value as ReadableMap).getBoolean("success"))
  }

  @Test
  fun aSignedKeyThatHasExpiredIsNotAuthorized() {
    FakeAndroidKeyStore.install()
    val module = AppHost.module(TestReactContext(RuntimeEnvironment.getApplication()), LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    val customerKeys = KeyPairGenerator.getInstance(RSA).apply { initialize(2048) }.generateKeyPair()
    val now = System.currentTimeMillis() / 1000
    // This key is valid from two hours ago to one hour ago and correctly signed, so expiry is the
    // only thing wrong with it.
    val key = JSONObject().put(TYPE, KEY).put(ISSUER, "store-100").put(VALID, now - 7200).put(EXPIRES, now - 3600)
        .put(DATA, "door").put(KEY, "k1")
    key.put(SIGNATURE, sign(customerKeys.private, "store-100" + (now - 7200) + (now - 3600) + "door" + "k1"))

    module.initializeCustCertificate(base64(storeCertificate(customerKeys.public, now)), TestPromise())
    val authorized = TestPromise().also { module.authorizeCertificate(base64(key), it) }
    assertEquals(false, (authorized.value as ReadableMap).getBoolean("success"))
  }

  @Test
  fun theDiscoveryManagerInstanceCallResolvesWithAValueTheBridgeCarries() {
    val module = AppHost.module(TestReactContext(RuntimeEnvironment.getApplication()), LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    val instance = TestPromise().also { module.getLiveLockDiscoveryManagerInstance(it) }
    // as React Native's promise hands the value to JS
    Arguments.fromJavaArgs(arrayOf(instance.value))
    // fromJavaArgs throws for a type the bridge cannot convert, so reaching this assertion shows
    // the resolved value can cross to JS.
    assertEquals(true, instance.value)
  }

  @Test
  fun enrollmentDataValuesKeepTheirColonsAndCommas() {
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = AppHost.module(rc, LiveAccessSdkModule.NAME) as LiveAccessSdkModule
    lockInRange(module)
    // The private liveLockObserver is reached by reflection and fed enrollment data directly;
    // getLiveLock finds IL42001 because lockInRange ran first.
    ReflectionHelpers.getField<LiveLockObserver>(module, "liveLockObserver").onEnrollmentDataReadComplete(
        LiveLockDiscoveryManager.getInstance().getLiveLock("IL42001"), true, "{\"site\":\"Store 100, Aisle 7\",\"enrolledAt\":\"09:30\"}")

    val event = rc.jsCalls.last { it.args[0] == "onEnrollmentDataReadComplete" }.args[1] as ReadableMap
    // Each value must arrive whole: the site keeps its comma and the time its colon.
    assertEquals("Store 100, Aisle 7", event.getString("site"))
    assertEquals("09:30", event.getString("enrolledAt"))
  }

  /**
   * Enables the shadow adapter, adds the discovery observer, queues one scan result on the shadow
   * LE scanner, then starts the scan.
   */
  private fun lockInRange(module: LiveAccessSdkModule) {
    val adapter = BluetoothAdapter.getDefaultAdapter()
    shadowOf(adapter).setEnabled(true)
    module.addDiscoveryManagerObserver(TestPromise())
    // a lock in range; its advertisement: complete local name "IL42001", manufacturer 0xB10A data (status, battery, mode)
    val advertisement = byteArrayOf(8, 0x09) + "IL42001".toByteArray() +
        byteArrayOf(6, 0xFF.toByte(), 0x0A, 0xB1.toByte(), 129.toByte(), 80, 0)
    // The ScanResult gets a fixed device address, the parsed record, an RSSI of -60 and a
    // timestamp of 0.
    shadowOf(adapter.bluetoothLeScanner).addScanResult(
        ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(advertisement), -60, 0))
    module.startScan(60_000.0, TestPromise())
  }

  // "store-100"'s certificate, issued and signed by the root.
  private fun storeCertificate(key: PublicKey, now: Long): JSONObject {
    // Certificate signed text is owner, issuer, valid, expires, the data as a quoted JSON string,
    // then the PEM key.
    val cert = JSONObject().put(TYPE, CERT).put(OWNER, "store-100").put(ISSUER, DALVARIO)
        .put(VALID, now - 60).put(EXPIRES, now + 3600).put(DATA, "site").put(PUBLIC_KEY, pem(key))
    return cert.put(SIGNATURE, sign(ShadowResourceCompanion.rootKeys().private, "store-100" + DALVARIO + (now - 60) +
        (now + 3600) + "\"site\"" + pem(key)))
  }

  /**
   * The PEM text is the begin marker, the encoded key in MIME base64 wrapped at 64 characters,
   * then the end marker; the same string goes in PUBLIC_KEY and in the signed text.
   */
  private fun pem(key: PublicKey) =
      BEGIN_PUB_KEY + "\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(key.encoded) + "\n" + END_PUB_KEY

  /**
   * Signs the text's UTF-8 bytes with SHA_RSA_ALGORITHM and returns the signature in standard
   * base64.
   */
  private fun sign(key: PrivateKey, text: String) = Base64.getEncoder().encodeToString(
      Signature.getInstance(SHA_RSA_ALGORITHM).run { initSign(key); update(text.toByteArray()); sign() })

  /**
   * The module takes each record as base64 of its JSON text.
   */
  private fun base64(json: JSONObject) = Base64.getEncoder().encodeToString(json.toString().toByteArray())
}
