/*
 * Checks how ReaderTriggerEventHandler turns raw press and release events into gestures, with no
 * reader connected. The EventManager lambda appends each emitted action to a CopyOnWriteArrayList,
 * so actions emitted from other threads are visible to the test. The hold window is 150 ms and the
 * double-tap window 300 ms; the sleeps of 400 and 600 ms lie well past them.
 */
package com.miroro.stores.rfidscanner

import com.miroro.stores.rfidscanner.enums.TriggerAction
import com.miroro.stores.rfidscanner.handlers.ReaderLogic
import com.miroro.stores.rfidscanner.handlers.ReaderTriggerEventHandler
import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TriggerGestureTest {
  private val actions = CopyOnWriteArrayList<Any?>()
  private val eventManager = EventManager { _, data -> actions += data.get("action") }
  private val handler = ReaderTriggerEventHandler(eventManager, ReaderLogic(eventManager)).apply {
    triggerHoldWindowMs = 150
    triggerDoubleTapWindowMs = 300
  }

  /**
   * A press followed at once by a release, well inside the 150 ms hold window.
   */
  private fun tap() {
    handler.handleTriggerAction(HANDHELD_TRIGGER_PRESSED)
    handler.handleTriggerAction(HANDHELD_TRIGGER_RELEASED)
  }

  @Test
  fun aTapIsASingleTapOnceTheDoubleTapWindowPasses() {
    tap()
    // TAP is emitted at once; SINGLE_TAP follows only after the 300 ms double-tap window ends
    // without a second tap.
    assertEquals(listOf(TriggerAction.TAP), actions)
    Thread.sleep(600)
    assertEquals(listOf(TriggerAction.TAP, TriggerAction.SINGLE_TAP), actions)
  }

  @Test
  fun twoTapsInTheWindowAreADoubleTap() {
    tap()
    tap()
    Thread.sleep(600)
    // Each quick tap still emits TAP, followed by one DOUBLE_TAP and no SINGLE_TAP.
    assertEquals(listOf(TriggerAction.TAP, TriggerAction.TAP, TriggerAction.DOUBLE_TAP), actions)
  }

  @Test
  fun aPressHeldPastTheHoldWindowIsAHold() {
    handler.handleTriggerAction(HANDHELD_TRIGGER_PRESSED)
    // 400 ms is past the 150 ms hold window, so no TAP is emitted, only the hold pair.
    Thread.sleep(400)
    handler.handleTriggerAction(HANDHELD_TRIGGER_RELEASED)
    assertEquals(listOf(TriggerAction.HOLD_START, TriggerAction.HOLD_STOP), actions)
  }
}
