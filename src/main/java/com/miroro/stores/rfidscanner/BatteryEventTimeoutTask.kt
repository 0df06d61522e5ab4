/*
 * When the timer fires before a battery event arrives, this task detaches the handler's battery
 * consumer and then rejects the waiting promise.
 */
package com.miroro.stores.rfidscanner

import com.miroro.stores.rfidscanner.handlers.ReaderEventHandler

import expo.modules.kotlin.Promise

import java.util.TimerTask

class BatteryEventTimeoutTask(
        val handler: ReaderEventHandler,
        val promise: Promise,
) : TimerTask() {
    override fun run() {
        handler.detachBatteryEventConsumer()
        promise.reject("DEFAULT_ERROR", "Battery event not received", null)
    }
}
