/*
 * Checks the voice text module obtained through its package. Speaking text sends a synth-started
 * event and then a synth-finished event to JS, and the finished event carries the spoken text.
 * Listing voices settles its promise. Each test makes a fresh React context and calls initialize
 * on the module before using it.
 */
package com.miroro.stores.voiceinteraction

import android.os.Looper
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
class WmVoiceTextModuleTest {
  @Test
  fun speakTextReportsStartAndFinish() {
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = initializedModule(rc)
    val promise = TestPromise()
    module.speakText("aisle five", promise)
    // The events are delivered through the main looper, so it is idled before asserting.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(true, promise.settled)
    assertEquals(listOf(EVT_SYNTH_STARTED, EVT_SYNTH_FINISHED), rc.jsCalls.map { it.args[0] })
    assertEquals("aisle five", (rc.jsCalls[1].args[1] as ReadableMap).getString("text"))
  }

  @Test
  fun getVoicesResolvesWithNoVoiceChosenNorDefault() {
    val rc = TestReactContext(RuntimeEnvironment.getApplication())
    val module = initializedModule(rc)
    val promise = TestPromise()
    module.getVoices(promise)
    // Asserted with no looper idle, so getVoices settles within the call.
    assertEquals(true, promise.settled)
  }

  private fun initializedModule(rc: TestReactContext) =
    (WmVoiceTextPackage().getModule(WmVoiceTextModule.NAME, rc) as WmVoiceTextModule).also { it.initialize() }
}
