/*
 * Telemetry helpers that schedule or cancel a periodic WorkManager job running EventsWorker,
 * convert a Bundle to a JSON string, hand stored events to VizpickImpl.dump and build or split
 * comma-joined sgln keys. Bundle conversion runs through the mutual recursion of
 * getJSONObjectFromBundle, wrapObject and getJSONArrayFromArray, so nested bundles and arrays
 * become nested JSON. createSGLNKey and getSglnKeY are a pair: the second returns the part before
 * the comma that the first adds.
 */
package com.velnevia.telemetry.commons

import android.os.Bundle
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.velnevia.core.dao.EventRepository
import com.velnevia.telemetry.impl.vizpick.VizpickImpl
import com.velnevia.telemetry.worker.EventsWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

object Utils {
    /**
     * A null WorkManager does nothing. REPLACE under one fixed unique name means repeated calls
     * leave a single periodic job, run every 15 minutes only while connected, with failed runs
     * retried on linear backoff starting at 300000 ms (5 minutes).
     */
    fun addPeriodicEventSendingWork(wm: WorkManager?) {
        wm?.let {
            val tag = "ssmp-telemetry-periodic-work"
            it.enqueueUniquePeriodicWork(
                tag,
                ExistingPeriodicWorkPolicy.REPLACE,
                PeriodicWorkRequest.Builder(
                    EventsWorker::class.java,
                    15L,
                    TimeUnit.MINUTES
                )
                    .addTag(
                        tag
                    )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        300000L,
                        TimeUnit.MILLISECONDS
                    )
                    .build()
            )
        }
    }

    /**
     * Cancels by the same tag string that addPeriodicEventSendingWork adds, so the two literals
     * must stay equal.
     */
    fun removePeriodicEventSendingWork(wm: WorkManager?) {
        wm?.let {
            it.cancelAllWorkByTag("ssmp-telemetry-periodic-work")
        }
    }

    /**
     * Returns null both for a null bundle and when conversion throws, so callers cannot tell these
     * cases apart.
     */
    fun convertBundleToJSONString(bundle: Bundle?): String? =
        try {
            bundle?.let { getJSONObjectFromBundle(it).toString() }
        } catch (e: Exception) {
            null
        }

    suspend fun dumpEvents(
        scope: CoroutineScope,
        impl: VizpickImpl,
        repository: EventRepository,
        isAppAddedToBackground: Boolean = false
    ) {
        try {
            // The result of dump is cast to Number and its Long value passed to deleteEvents. A
            // non-Number result, or any exception from dump or deleteEvents, is swallowed, and
            // then nothing is deleted.
            val sentEventCount = (impl.dump(isAppAddedToBackground) as Number).toLong()
            repository.deleteEvents(sentEventCount)
        } catch (exception: Exception) {
            //Errors are ignored here
        }
    }

    /**
     * Each element goes through wrapObject, so bundles and arrays inside the array become nested
     * JSON.
     */
    private fun getJSONArrayFromArray(bundleArr: Array<Any>): JSONArray =
        JSONArray().apply {
            bundleArr.forEach { item ->
                put(wrapObject(item))
            }
        }

    /**
     * Null stays null, a Bundle becomes a JSONObject, an object array becomes a JSONArray, and
     * boxed primitives and String pass through. Anything else, such as an ArrayList or an
     * IntArray, becomes its toString() text.
     */
    private fun wrapObject(bundleArrObject: Any?): Any? {
        if (bundleArrObject == null)
            return null
        if (bundleArrObject is Bundle)
            return getJSONObjectFromBundle(bundleArrObject)
        if (bundleArrObject is Array<*>)
            return getJSONArrayFromArray(bundleArrObject as Array<Any>)
        return when (bundleArrObject) {
            is Boolean -> bundleArrObject
            is Byte -> bundleArrObject
            is Char -> bundleArrObject
            is Double -> bundleArrObject
            is Float -> bundleArrObject
            is Int -> bundleArrObject
            is Long -> bundleArrObject
            is Short -> bundleArrObject
            is String -> bundleArrObject
            else -> bundleArrObject.toString()
        }
    }

    private fun getJSONObjectFromBundle(bundle: Bundle): JSONObject =
        JSONObject().apply {
            val keySet = bundle.keySet()
            for (key in keySet) {
                // With org.json, putting a null value removes the key, so bundle entries holding
                // null are absent from the output.
                put(key, wrapObject(bundle[key]))
            }
        }

    /**
     * Example: ("A", "7") gives "A,7", and ("A", null) gives "A" with no comma.
     */
    fun createSGLNKey(sglnKey: String, subLocationID: String?): String = StringBuilder().apply {
        append(sglnKey)
        if (subLocationID != null) {
            append(",").append(subLocationID)
        }
    }.toString()

    /**
     * Returns the text before the first comma, or the whole string when there is none: "A,7" gives
     * "A".
     */
    fun getSglnKeY(sglnCombinedKey: String): String {
        val list = sglnCombinedKey.split(",")

        return if (list.isNotEmpty()) {
            list[0]
        } else {
            sglnCombinedKey
        }
    }

    /**
     * True only for a non-empty value that is not the literal "NOT_FOUND".
     */
    fun isKeyHeaderParamValid(value: String?): Boolean =
        (!value.isNullOrEmpty() && value != "NOT_FOUND")
}
