/*
 * Schedules and cancels the periodic EventsWorker through WorkManager, and converts Android
 * Bundles to JSON strings or flattens nested Bundles into one. It dumps pending events through
 * FirebaseImpl and VizpickImpl before trimming the repository, and builds or splits comma-joined
 * SGLN keys. The Bundle helpers are mutually recursive: wrapObject and getJSONObjectFromBundle
 * descend into nested Bundles and arrays, while addBundleObject and flattenBundleData copy nested
 * entries into one result Bundle. Errors in conversion and dumping are logged through
 * logHandledException rather than thrown.
 */
package com.miroro.ssmp.telemetry.commons

import android.os.Bundle

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.telemetry.persistance.EventRepository
import com.miroro.ssmp.telemetry.worker.EventsWorker

import java.util.Arrays
import java.util.concurrent.TimeUnit

import kotlin.math.min

import kotlinx.coroutines.CoroutineScope

import org.json.JSONArray
import org.json.JSONObject

object Utils {
    /**
     * Registers one unique job that repeats every 15 minutes, only while a network is connected.
     * REPLACE swaps out any existing job with the same name. Retry backoff is linear with a 10000
     * ms base (30000 / 3). The tag equals the unique name, so removePeriodicEventSendingWork can
     * cancel by tag. A null manager makes this a no-op.
     */
    fun addPeriodicEventSendingWork(workManager: WorkManager?) {
        workManager?.enqueueUniquePeriodicWork(
                Constants.EVENT_SEND_PERIODIC_WORK_NAME,
                ExistingPeriodicWorkPolicy.REPLACE,
                PeriodicWorkRequestBuilder<EventsWorker>(Constants.EVENT_SEND_PERIODIC_WORK_PERIOD_IN_MINUTES, TimeUnit.MINUTES)
                        .addTag(Constants.EVENT_SEND_PERIODIC_WORK_NAME)
                        .setConstraints(
                                Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                        )
                        .setBackoffCriteria(BackoffPolicy.LINEAR, Constants.REQUEST_TIMEOUT_IN_MILLIS / 3, TimeUnit.MILLISECONDS)
                        .build()
        )
    }

    /**
     * Cancels every work item carrying the shared tag, and does nothing for a null manager.
     */
    fun removePeriodicEventSendingWork(workManager: WorkManager?) {
        workManager?.cancelAllWorkByTag(Constants.EVENT_SEND_PERIODIC_WORK_NAME)
    }

    /**
     * Returns null for a null bundle or when conversion throws; the exception is logged and not
     * rethrown.
     */
    fun convertBundleToJSONString(bundle: Bundle?, firebase: FirebaseImpl): String? {
        var jsonString: String? = null
        try {
            if (bundle != null) {
                jsonString = getJSONObjectFromBundle(bundle).toString()
            }
        } catch (exception: Exception) {
            firebase.logHandledException(exception)
        }
        return jsonString
    }

    @SuppressWarnings("TooGenericExceptionCaught")
    suspend fun dumpEvents(
            ioScope: CoroutineScope,
            firebaseImpl: FirebaseImpl,
            vizpickImpl: VizpickImpl,
            eventRepository: EventRepository,
            isFromDoneAisle: Boolean = false
    ) {
        // deleteEvents receives the smaller of the two dump counts, e.g. 12 and 9 give 9. If
        // either dump throws, deleteEvents is not called and the error is logged.
        try {
            val firebaseCount = firebaseImpl.dump(isFromDoneAisle)
            val vizpickCount = vizpickImpl.dump(isFromDoneAisle)
            val count = min(firebaseCount, vizpickCount)
            eventRepository.deleteEvents(count)
        } catch (e: Exception) {
            firebaseImpl.logHandledException(e)
        }
    }

    private fun getJSONArrayFromArray(value: Array<Any?>): JSONArray {
        val jsonArray = JSONArray()
        for (element in value) {
            jsonArray.put(wrapObject(element))
        }
        return jsonArray
    }

    /**
     * Primitives and Strings pass through, Bundles and object arrays recurse, and anything else
     * (including primitive arrays such as IntArray) becomes its toString(). Null stays null.
     */
    private fun wrapObject(value: Any?): Any? {
        if (value != null) {
            return when (value) {
                is Boolean -> value
                is Bundle -> getJSONObjectFromBundle(value)
                is Byte -> value
                is Char -> value
                is Double -> value
                is Float -> value
                is Int -> value
                is Long -> value
                is Short -> value
                is String -> value
                is Array<*> -> getJSONArrayFromArray(value as Array<Any?>)
                else -> value.toString()
            }
        } else {
            return null
        }
    }

    /**
     * Each bundle key becomes a JSON key with its wrapped value. A null value goes to
     * JSONObject.put as null, which leaves that key out.
     */
    private fun getJSONObjectFromBundle(bundle: Bundle): JSONObject {
        val jsonObject = JSONObject()
        val bundleIteration: Iterator<String> = bundle.keySet().iterator()
        while (bundleIteration.hasNext()) {
            val key = bundleIteration.next()
            jsonObject.put(key, wrapObject(bundle.get(key)))
        }
        return jsonObject
    }

    /**
     * Mutates and returns resultBundle. Nested Bundles are merged into the same level, so a nested
     * key and an outer key with the same name collide, and whichever is written last wins.
     */
    fun flattenBundleData(resultBundle: Bundle, bundle: Bundle): Bundle {
        val bundleIteration: Iterator<String> = bundle.keySet().iterator()
        var key: String
        var value: Any?
        while (bundleIteration.hasNext()) {
            key = bundleIteration.next()
            value = bundle.get(key)
            addBundleObject(resultBundle, key, value)
        }
        return resultBundle
    }

    /**
     * Null values are skipped and never reach resultBundle.
     */
    private fun addBundleObject(resultBundle: Bundle, key: String, value: Any?) {
        if (value != null) {
            when (value) {
                is Boolean -> resultBundle.putBoolean(key, value)
                is Bundle -> flattenBundleData(resultBundle, value)
                is Byte -> resultBundle.putByte(key, value)
                is Char -> resultBundle.putChar(key, value)
                is Double -> resultBundle.putDouble(key, value)
                is Float -> resultBundle.putFloat(key, value)
                is Int -> resultBundle.putInt(key, value)
                is Long -> resultBundle.putLong(key, value)
                is Short -> resultBundle.putShort(key, value)
                is String -> resultBundle.putString(key, value)
                is Array<*> -> parseBundleArray(value, resultBundle, key)
                else -> resultBundle.putString(key, value.toString())
            }
        }
    }

    private fun parseBundleArray(value: Array<*>, resultBundle: Bundle, key: String) {
        // Each element of a Bundle array is merged into resultBundle, and key is not used for
        // them. Any other array is stored under key as one string such as "[1, 2]".
        if (value.isArrayOf<Bundle>()) {
            val bundleArray = value as Array<Bundle>
            bundleArray.forEach {
                addBundleObject(resultBundle, key, it)
            }
        } else {
            resultBundle.putString(key, Arrays.toString(value))
        }
    }

    /**
     * Gives "sglnKey,aisle", or just sglnKey when aisleSelected is null. getSglnKeY reverses this.
     */
    fun createSGLNKey(sglnKey: String, aisleSelected: String?): String {
        return StringBuilder().apply {
            append(sglnKey)
            if (aisleSelected != null) {
                append(",")
                append(aisleSelected)
            }
        }.toString()
    }

    /**
     * split always returns at least one item, so this returns the text before the first comma, or
     * the whole key when there is no comma.
     */
    fun getSglnKeY(sglnCombinedKey: String): String {
        val items = sglnCombinedKey.split(",")
        return if (items.isNotEmpty()) {
            items[0]
        } else {
            sglnCombinedKey
        }
    }

    /**
     * True only if every argument is non-null, non-empty and not NOT_FOUND; with no arguments it
     * returns true.
     */
    fun isUserDataValid(vararg input: String?): Boolean {
        return input.all { it != null && it.isNotEmpty() && it != Constants.KEY_NOT_FOUND }
    }
}
