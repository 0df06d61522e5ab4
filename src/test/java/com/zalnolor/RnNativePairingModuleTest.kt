/*
 * Tests RnNativeAndroidNFCModule, registered as RnNativePairingModule, against Robolectric's NFC
 * adapter shadow. Each test sets up a resumed activity with the NFC feature and an enabled
 * adapter. It then creates the module from the app host, initializes it and resumes the React
 * context, so the module has a current activity. A pending serial read is answered by delivering
 * an NDEF intent through onNewIntent. The second test checks that state queries made while the
 * read waits leave the tag to that read.
 */
package com.zalnolor

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import com.miroro.squiggly.host.AppHost
import com.miroro.squiggly.host.TestPromise
import com.miroro.squiggly.host.TestReactContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RnNativePairingModuleTest {

    // The module as MainApplication lists it (ZalnoLorPackage).
    @Test
    fun nfcStateComesFromTheAdapterAndATagResolvesTheSerial() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The NFC feature is declared before the adapter is fetched.
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val adapter = NfcAdapter.getDefaultAdapter(activity)
        shadowOf(adapter).setEnabled(true)
        val context = TestReactContext(activity.applicationContext)
        // The module is looked up by its registered name, which differs from the class name, so it
        // is cast to reach its methods.
        val module = AppHost.module(context, "RnNativePairingModule") as RnNativeAndroidNFCModule
        module.initialize()
        // onHostResume gives the module a current activity; the read enables dispatch on that
        // activity, as the check on enabledActivity shows.
        context.onHostResume(activity)

        // The promise methods are passed as references and run at once, so the promises already
        // hold their answers.
        val supported = TestPromise().also(module::isNFCSupported)
        val enabled = TestPromise().also(module::isNFCEnabled)
        assertEquals(true, supported.value)
        assertEquals(true, enabled.value)

        val serial = TestPromise().also(module::readNFCSerialNumber)
        // Starting a read turns on foreground dispatch for the resumed activity.
        assertEquals(activity, shadowOf(adapter).enabledActivity)
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putParcelableArrayListExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayListOf(NdefMessage(NdefRecord.createMime("text/plain", "04A1B2C3D4E5F6".toByteArray()))),
        )
        context.onNewIntent(activity, tag)
        // The serial is the hex of the payload's bytes, and the text is sent as ASCII. '0' gives
        // 30, '4' gives 34, 'A' gives 41, and so on. Only the first eight bytes, "04A1B2C3",
        // appear, giving 16 hex digits.
        assertEquals("3034413142324333", serial.value)

        shadowOf(adapter).setEnabled(false)
        // The adapter is read again on each query, so switching the shadow off changes the next
        // answer.
        assertEquals(false, TestPromise().also(module::isNFCEnabled).value)
        val disabled = TestPromise().also(module::androidDisableNFC)
        // androidDisableNFC settles, and dispatch is turned off for the same activity.
        assertEquals(true, disabled.settled)
        assertEquals(activity, shadowOf(adapter).disabledActivity)
    }

    @Test
    fun aStateQueryWhileAReadIsPendingLeavesTheTagToTheRead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).setEnabled(true)
        val context = TestReactContext(activity.applicationContext)
        val module = AppHost.module(context, "RnNativePairingModule") as RnNativeAndroidNFCModule
        module.initialize()
        context.onHostResume(activity)

        val serial = TestPromise().also(module::readNFCSerialNumber)
        // These queries run between starting the read and the tag's arrival. The tag must still
        // resolve the earlier read promise.
        assertEquals(true, TestPromise().also(module::isNFCEnabled).value)
        assertEquals(true, TestPromise().also(module::isNFCSupported).value)
        val tag = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putParcelableArrayListExtra(
            NfcAdapter.EXTRA_NDEF_MESSAGES,
            arrayListOf(NdefMessage(NdefRecord.createMime("text/plain", "04A1B2C3D4E5F6".toByteArray()))),
        )
        context.onNewIntent(activity, tag)
        assertEquals("3034413142324333", serial.value)
    }
}
