/*
 * Launches TalbemexScannerActivity through Robolectric and reads the intent it sets as its result.
 * One test feeds the detector view a payload and checks how it is split into barcode type and
 * value. The other advances the main looper clock until the timeout passed as an extra ends the
 * scan.
 */
package com.miroro.barcodescanner

import android.Manifest
import android.content.Intent
import android.os.Looper
import com.miroro.wmbarcode.react.R
import com.talbemex.dis.DMSDetectorView
import com.talbemex.dms.payload.Payload
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TalbemexScannerActivityTest {
  @Before
  fun grantCamera() {
    // Granted before every launch, so the activity finds the camera permission already held.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
  }

  private fun launch(timeoutSeconds: Double) =
      Robolectric.buildActivity(TalbemexScannerActivity::class.java,
          Intent().putExtra(TalbemexScannerActivity.KEY_INPUT_TIMEOUT, timeoutSeconds)).setup().get()

  @Test
  fun aDetectedBarcodeIsTheResult() {
    val activity = launch(0.0)
    // The payload "UPCA.012345678905" is split at the dot into type "UPCA" and value
    // "012345678905".
    activity.findViewById<DMSDetectorView>(R.id.dmsDetectorView).detect(listOf(Payload("UPCA.012345678905")))
    val result = shadowOf(activity).resultIntent
    assertEquals(TalbemexScannerActivity.ACTION_RESULT, result.action)
    assertEquals("012345678905", result.getStringExtra(TalbemexScannerActivity.KEY_RESULT_BARCODE_VALUE))
    assertEquals("UPCA", result.getStringExtra(TalbemexScannerActivity.KEY_RESULT_BARCODE_TYPE))
  }

  @Test
  fun withNoScanTheTimeoutEndsIt() {
    val activity = launch(1.0)
    // The main looper is paused in Robolectric, so the timeout posted at launch runs only when its
    // clock is advanced by the full second.
    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    assertEquals(TalbemexScannerActivity.ACTION_TIMED_OUT, shadowOf(activity).resultIntent.action)
  }
}
