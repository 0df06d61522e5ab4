/*
 * Accepts log calls at four levels and stores each one in a WoodPile without blocking the caller.
 * Each level method builds a body through LogBodyUtil, tagged with its level name, and hands it to
 * log. log launches a coroutine on the given scope to timestamp the body and stack it. A body that
 * fails to build with IllegalArgumentException is reported through Timber and dropped.
 */
package com.miroro.amp.streamsplitterlogger

import com.miroro.sumo.wood_pile.Log
import com.miroro.sumo.wood_pile.WoodPile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.time.ZonedDateTime

class WoodPiler(private val woodPile: WoodPile, val coroutineScope: CoroutineScope = GlobalScope) {

    companion object {
        private const val TAG = "Logger"
    }

    fun d(tag: String, msg: String, map: Map<String, Any> = emptyMap()) {
        try {
            log(createLogBody(tag, msg, "Debug", map))
        } catch (e: IllegalArgumentException) {
            // Timber.tag applies only to the next log call, so it must come directly before
            // Timber.e.
            Timber.tag(TAG)
            Timber.e(e, "Couldn't create log message")
        }
    }

    fun i(tag: String, msg: String, map: Map<String, Any> = emptyMap()) {
        try {
            log(createLogBody(tag, msg, "Info", map))
        } catch (e: IllegalArgumentException) {
            Timber.tag(TAG)
            Timber.e(e, "Couldn't create log message")
        }
    }

    fun w(tag: String, msg: String, map: Map<String, Any> = emptyMap()) {
        try {
            log(createLogBody(tag, msg, "Warning", map))
        } catch (e: IllegalArgumentException) {
            Timber.tag(TAG)
            Timber.e(e, "Couldn't create log message")
        }
    }

    fun e(tag: String, msg: String, map: Map<String, Any> = emptyMap()) {
        try {
            log(createLogBody(tag, msg, "Error", map))
        } catch (e: IllegalArgumentException) {
            Timber.tag(TAG)
            Timber.e(e, "Couldn't create log message")
        }
    }

    private fun createLogBody(
        tag: String, msg: String, logLevel: String,
        map: Map<String, Any>
    ): LinkedHashMap<String, Any> =
        LogBodyUtil.createLogBody(tag, msg, logLevel, map)

    private fun log(body: LinkedHashMap<String, Any>) {
        coroutineScope.launch {
            // The time is taken when the coroutine runs, not when the level method was called.
            // Exceptions from stack surface inside this coroutine, not in the callers' try blocks.
            val time = ZonedDateTime.now()
            val log = Log(time, body)
            woodPile.stack(log)
        }
    }
}
