/*
 * Adapts Firebase Analytics, Crashlytics and Performance to the library's Telemetry interface. The
 * three SDK handles are fetched once, when the object is constructed, and every method reaches
 * them through safe calls. As a result, a handle that could not be obtained turns the matching
 * methods into silent no-ops rather than errors. Traces and HTTP metrics are returned wrapped in
 * nested adapters that forward each call unchanged to the Firebase object. The event-queue methods
 * do no work here: dump only reports the current time, and onEventSent and setConfig are empty.
 */
package com.miroro.ssmp.telemetry.impl.firebase

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.telemetry.Config
import com.miroro.ssmp.telemetry.HttpMetric
import com.miroro.ssmp.telemetry.Telemetry
import com.miroro.ssmp.telemetry.Trace
import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.persistance.Event

import java.net.URL
import java.util.Locale

import javax.inject.Inject

@LibraryScope
internal class FirebaseImpl @Inject constructor(
    context: Context
) : Telemetry {

    private var analytics: FirebaseAnalytics? = null
    private var crashlytics: FirebaseCrashlytics? = null
    private var performance: FirebasePerformance? = null

    /**
     * An exception during SDK setup is only printed, so building this class does not fail when
     * Firebase cannot start.
     */
    init {
        // A failure leaves this and all following instances unset
        try {
            analytics = FirebaseAnalytics.getInstance(context)
            crashlytics = FirebaseCrashlytics.getInstance()
            performance = FirebasePerformance.getInstance()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The user id is sent to Analytics and Crashlytics; Performance has no user id.
     */
    override fun setUserId(userId: String) {
        analytics?.setUserId(userId)
        crashlytics?.setUserId(userId)
    }

    override fun setUserProperty(key: String, value: String) {
        analytics?.setUserProperty(key, value)
    }

    /**
     * Each entry is set as a separate Analytics user property, and an empty map changes nothing.
     */
    override fun setUserProperties(properties: Map<String, String>) {
        for ((key, value) in properties) {
            analytics?.setUserProperty(key, value)
        }
    }

    override fun logEvent(name: String, params: Bundle?) {
        // A non-null params bundle is passed through Utils.flattenBundleData into a new Bundle
        // before logging, while a null bundle is logged as null.
        val payload = if (params != null) Utils.flattenBundleData(Bundle(), params) else null
        analytics?.logEvent(name, payload)
    }

    override fun logHandledException(e: Throwable) {
        crashlytics?.recordException(e)
    }

    override fun logCrashAttribute(key: String, value: Any) {
        // Each branch picks the matching typed setCustomKey overload. Any other type is stored as
        // text, so a Short 5 or a List becomes the string "5" or the list's toString.
        when (value) {
            is Int -> crashlytics?.setCustomKey(key, value)
            is Long -> crashlytics?.setCustomKey(key, value)
            is Float -> crashlytics?.setCustomKey(key, value)
            is Double -> crashlytics?.setCustomKey(key, value)
            is String -> crashlytics?.setCustomKey(key, value)
            is Boolean -> crashlytics?.setCustomKey(key, value)
            else -> crashlytics?.setCustomKey(key, value.toString())
        }
    }

    override fun logCrashMessage(log: String) {
        crashlytics?.log(log)
    }

    /**
     * Returns null when Performance is unavailable; otherwise the new Firebase trace is wrapped so
     * callers only see the library's Trace type.
     */
    override fun initializeTrace(name: String): Trace? = performance?.newTrace(name)?.let(::FirebaseTrace)

    /**
     * The method name is upper-cased with Locale.ROOT, so "get" becomes "GET" even on devices
     * whose locale changes how the letter i is upper-cased.
     */
    override fun initializeHttpMetric(url: URL, method: String): HttpMetric? = performance?.newHttpMetric(url, method.toUpperCase(Locale.ROOT))?.let(::FirebaseHttpMetric)

    /**
     * Nothing is buffered here, so there is nothing to flush; the call just returns the current
     * time in milliseconds.
     */
    override suspend fun dump(isFromDoneAisle: Boolean) = System.currentTimeMillis()

    override fun onEventSent(eventList: List<Event>) = Unit

    override fun setConfig(config: Config) = Unit

    /**
     * A thin adapter in which each Trace call goes straight to the wrapped Firebase trace, so
     * start and stop ordering is up to the caller.
     */
    internal class FirebaseTrace(private val trace: com.google.firebase.perf.metrics.Trace) : Trace {

        override fun start() {
            trace.start()
        }

        override fun putAttribute(key: String, value: String) {
            trace.putAttribute(key, value)
        }

        override fun removeAttribute(key: String) {
            trace.removeAttribute(key)
        }

        override fun putMetric(name: String, value: Long) {
            trace.putMetric(name, value)
        }

        override fun incrementMetric(name: String, value: Long) {
            trace.incrementMetric(name, value)
        }

        override fun stop() {
            trace.stop()
        }
    }

    /**
     * Forwards each HttpMetric call to the wrapped Firebase metric unchanged; the caller is
     * responsible for calling start before the markers and stop.
     */
    internal class FirebaseHttpMetric(private val metric: com.google.firebase.perf.metrics.HttpMetric) : HttpMetric {

        override fun start() {
            metric.start()
        }

        override fun putAttribute(key: String, value: String) {
            metric.putAttribute(key, value)
        }

        override fun removeAttribute(key: String) {
            metric.removeAttribute(key)
        }

        override fun setRequestPayloadSize(sizeInBytes: Long) {
            metric.setRequestPayloadSize(sizeInBytes)
        }

        override fun markRequestComplete() {
            metric.markRequestComplete()
        }

        override fun setHttpResponseCode(code: Int) {
            metric.setHttpResponseCode(code)
        }

        override fun setResponseContentType(contentType: String) {
            metric.setResponseContentType(contentType)
        }

        override fun markResponseStart() {
            metric.markResponseStart()
        }

        override fun stop() {
            metric.stop()
        }
    }
}
