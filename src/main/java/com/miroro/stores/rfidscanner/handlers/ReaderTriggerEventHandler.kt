/*
 * Turns raw trigger press and release events into gestures: HOLD_START and HOLD_STOP, or TAP
 * followed by SINGLE_TAP or DOUBLE_TAP. A press schedules HOLD_START after triggerHoldWindowMs.
 * The release then checks whether that timer already ran to tell a hold from a tap. Each tap opens
 * a double-tap window, and a second tap inside it turns the pending SINGLE_TAP into DOUBLE_TAP.
 */
package com.miroro.stores.rfidscanner.handlers

import android.util.Log
import com.miroro.stores.rfidscanner.enums.TriggerAction
import com.miroro.stores.rfidscanner.managers.EventManager
import com.zebra.rfid.api3.HANDHELD_TRIGGER_EVENT_TYPE
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class ReaderTriggerEventHandler(private val eventManager: EventManager, private val readerLogic: ReaderLogic) {
    /**
     * A single thread runs the delayed sends one at a time, off the caller's thread.
     */
    private val scheduledExecutorService = ScheduledThreadPoolExecutor(1)

    private var doubleTapFuture: ScheduledFuture<*>? = null
    private var triggerHoldFuture: ScheduledFuture<*>? = null

    private var lastAction: HANDHELD_TRIGGER_EVENT_TYPE? = null

    var triggerDoubleTapWindowMs = 500
    var triggerHoldWindowMs = 250

    fun handleTriggerAction(triggerAction: HANDHELD_TRIGGER_EVENT_TYPE) {
        // Ignoring a repeated identical event, such as two presses without a release, keeps a
        // second press from replacing the pending hold timer.
        if (lastAction == triggerAction) {
            Log.d("RFIDSCANS", "Duplicate trigger event ignored.")
            return
        }

        lastAction = triggerAction

        if (triggerAction == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED) {
            handleTriggerPressedAction()
        } else if (triggerAction == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED) {
            handleTriggerReleasedAction()
        }
    }

    private fun handleTriggerPressedAction() {
        triggerHoldFuture = scheduledExecutorService.schedule({
            eventManager.sendTriggerEvent(TriggerAction.HOLD_START)
        }, triggerHoldWindowMs.toLong(), TimeUnit.MILLISECONDS)
    }

    private fun handleTriggerReleasedAction() {
        // A release with no earlier press finds no future and sends nothing.
        triggerHoldFuture?.let {
            // With a 250 ms window, releasing at 300 ms finds HOLD_START already sent, so this is
            // a hold. Releasing at 100 ms cancels the timer and counts as a tap.
            if (it.isDone) {
                eventManager.sendTriggerEvent(TriggerAction.HOLD_STOP)
                readerLogic.flushBinningData()
            } else {
                it.cancel(true)
                handleTriggerTapAction()
            }
        }
    }

    private fun handleTriggerTapAction() {
        eventManager.sendTriggerEvent(TriggerAction.TAP)

        // A window that already expired or was cancelled is cleared, so the next tap opens a new
        // window instead of counting as a double tap.
        doubleTapFuture?.takeIf { it.isDone }?.let { doubleTapFuture = null }

        // With a 500 ms window, taps at 0 and 400 ms give DOUBLE_TAP. Taps at 0 and 700 ms give
        // SINGLE_TAP at 500 ms, and the second tap opens a new window.
        doubleTapFuture?.let {
            it.cancel(true)
            eventManager.sendTriggerEvent(TriggerAction.DOUBLE_TAP)
        } ?: run {
            doubleTapFuture = scheduledExecutorService.schedule({
                eventManager.sendTriggerEvent(TriggerAction.SINGLE_TAP)
            }, triggerDoubleTapWindowMs.toLong(), TimeUnit.MILLISECONDS)
        }
    }
}
