/*
 * Resolves a promise with a received battery level, cancelling its timeout task first so a task
 * that has not run yet can no longer reject it.
 */
package com.miroro.stores.rfidscanner

import expo.modules.kotlin.Promise

import java.util.TimerTask

private class TimerCancelingResolver(
        val timer: TimerTask,
        val promise: Promise
) : (Int) -> Unit {
    override fun invoke(batteryLevel: Int) {
        timer.cancel()
        promise.resolve(batteryLevel)
    }
}
