package com.miroro.ssmp.telemetry

import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.analytics.FirebaseAnalytics
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.impl.firebase.FirebaseImpl
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickEventListener
import com.miroro.ssmp.telemetry.impl.vizpick.VizpickImpl
import com.miroro.ssmp.telemetry.listener.SSOlistener
import com.miroro.ssmp.telemetry.monitor.ProcessMonitor
import com.miroro.ssmp.telemetry.persistance.Event
import com.miroro.ssmp.telemetry.persistance.EventRepository
import com.miroro.ssmp.telemetry.worker.EventsWorker
import java.net.URL
import java.util.concurrent.atomic.AtomicLong
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@LibraryScope
class WMTelemetry @Inject constructor(
    private val firebase: FirebaseImpl,
    private val vizpick: VizpickImpl,
    private val monitor: ProcessMonitor,
    private val eventRepository: EventRepository
) : VizpickEventListener {

    @Inject
    lateinit var eventsWorkerFactory: EventsWorker.Factory

    private var ssoListener: SSOlistener? = null

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later logging calls
     * still run.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Starts at construction time, so any event stamped no later than creation is skipped by the
     * duplicate check.
     */
    private val lastEventTimestamp = AtomicLong(System.currentTimeMillis())

    private fun nextEventTimestamp(): Long {
        while (true) {
            val last = lastEventTimestamp.get()
            val next = maxOf(last + 1, System.currentTimeMillis())
            if (lastEventTimestamp.compareAndSet(last, next)) return next
        }
    }

    private lateinit var eventListener: TelemetryEventListener

    /**
     * @param firebaseConfig Firebase config to customize instance initial values
     * @param vizpickConfig Vizpick config to customize instance initial values
     */
    fun init(firebaseConfig: Config? = null, vizpickConfig: Config? = null) {
        // Removing before adding keeps repeated init calls from registering the monitor more than
        // once.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(monitor)
        ProcessLifecycleOwner.get().lifecycle.addObserver(monitor)

        // A null config leaves that backend's current settings unchanged.
        firebaseConfig?.let {
            firebase.setConfig(it)
        }
        vizpickConfig?.let {
            vizpick.setConfig(it)
        }
    }

    /**
     * Sets the user id
     * @param userId user id to be set
     */
    fun setUserId(userId: String) {
        firebase.setUserId(userId)
        vizpick.setUserId(userId)
    }

    /**
     * Sets a key-value pair for a given user property.
     *
     * @param key property name
     * @param value property value
     */
    fun setUserProperty(key: String, value: String) {
        firebase.setUserProperty(key, value)
        vizpick.setUserProperty(key, value)
    }


    /**
     * Sets a map of key-value pairs for several user properties.
     * @param properties properties to set.
     */
    fun setUserProperties(properties: Map<String, String>) {
        firebase.setUserProperties(properties)
        vizpick.setUserProperties(properties)
    }

    /**
     * Converts the bundle to a JSON string, stores it as a local event and forwards it to Vizpick,
     * and logs the event to Firebase.
     *
     * @param name Log event name
     * @param params params associated with event
     */
    fun logEvent(name: String, params: Bundle?) {
        ioScope.launch {
            // A null conversion drops the event for local storage and Vizpick only; Firebase is
            // still called after launch.
            val message =
                Utils.convertBundleToJSONString(params, firebase)
                    ?: return@launch
            // Each event gets a time newer than the last stored one, since the stored time doubles
            // as the event's key in the repository; same-millisecond events and a clock moved
            // backwards still get distinct, increasing times.
            val current = nextEventTimestamp()

            try {
                eventRepository.insertEvents(Event(current, name, message))
            } catch (e: Exception) {
                firebase.logHandledException(e)
            }


            // Vizpick is still sent the event when the insert failed, because the exception is
            // reported and swallowed above.
            vizpick.logEvent(name, params)
        }
        // The Firebase call runs on the caller's thread right away and does not depend on
        // conversion, deduplication or storage, so an event skipped locally still reaches
        // Firebase.
        firebase.logEvent(name, params)
    }

    /**
     * Synchronized only guards scheduling the coroutine; the insert and timestamp update run later
     * on the IO scope and can interleave with logEvent and logVizpickEvent.
     */
    @Synchronized
    fun logTelemetryEvent(
        name: String,
        params: Bundle?,
        eventReceivedTimeStamp: Long
    ) {
        ioScope.launch {
            val message =
                Utils.convertBundleToJSONString(params, firebase)
                    ?: return@launch

            try {
                eventRepository.insertEvents(
                    Event(
                        eventReceivedTimeStamp,
                        name,
                        message
                    )
                )
                // The shared timestamp is moved only after a successful insert, and it is set
                // rather than compared, so a caller-supplied time earlier than the last one moves
                // it backwards and lets later logEvent calls through.
                lastEventTimestamp.set(eventReceivedTimeStamp)
            } catch (e: Exception) {
                firebase.logHandledException(e)
            }


            vizpick.logEvent(name, params)
        }
        firebase.logEvent(name, params)

    }

    /**
     * Goes to Firebase only, with no local storage and no Vizpick call.
     */
    fun logFirebaseEvent(name: String, params: Bundle?) {
        firebase.logEvent(name, params)
    }

    /**
     * To Create Custom events that has to be sent to Vizpick only
     * @param name Log event name
     * @param params params associated with event
     */
    fun logVizpickEvent(name: String, params: Bundle?) {
        // Same dedup and storage as logEvent, but Firebase is never called.
        ioScope.launch {
            val message =
                Utils.convertBundleToJSONString(params, firebase)
                    ?: return@launch
            // skip events that are not newer than the last stored one
            val current = System.currentTimeMillis()
            val last = lastEventTimestamp.getAndSet(current)

            if (last >= current) {
                return@launch
            }

            try {
                eventRepository.insertEvents(Event(current, name, message))
            } catch (e: Exception) {
                firebase.logHandledException(e)
            }

            vizpick.logEvent(name, params)
        }
    }

    /**
     * To instrument screen view events
     */
    fun setCurrentScreen(activityName: String, screenName: String) {
        val data: Bundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, activityName)
            // Screen name is stored with putSerializable while the class uses putString; both are
            // Strings in the bundle.
            putSerializable(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        }
        // Routed through logEvent, so screen views share its timestamp handling.
        logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, data)
    }

    /**
     * To instrument custom crash attributes in Firebase and Vizpick
     */
    fun setCrashAttribute(key: String, value: Any) {
        firebase.logCrashAttribute(key, value)
        vizpick.logCrashAttribute(key, value)
    }

    /**
     * To instrument handled exceptions
     */
    fun logHandledException(e: Throwable) {
        firebase.logHandledException(e)
        vizpick.logHandledException(e)
    }

    /**
     * To instrument crash log messages
     */
    fun crashLog(message: String) {
        firebase.logCrashMessage(message)
        vizpick.logCrashMessage(message)
    }

    /**
     * Either backend trace may be null; every call forwards to whichever is present, Firebase
     * first.
     */
    class Trace(
        private val firebaseTrace: com.miroro.ssmp.telemetry.Trace?,
        private val vizpickTrace: com.miroro.ssmp.telemetry.Trace?
    ) {
        /**
         * To start the trace
         */
        fun start() {
            firebaseTrace?.start()
            vizpickTrace?.start()
        }

        /**
         * To put custom attribute to the trace
         * @param key Custom attribute key
         * @param value Custom attribute value
         */
        fun putAttribute(key: String, value: String) {
            firebaseTrace?.putAttribute(key, value)
            vizpickTrace?.putAttribute(key, value)
        }

        /**
         * To remove an existing custom attribute
         * @param key Attribute key
         */
        fun removeAttribute(key: String) {
            firebaseTrace?.removeAttribute(key)
            vizpickTrace?.removeAttribute(key)
        }

        /**
         * To put metric to the trace
         * @param name Metric name
         * @param value Metric value
         */
        fun putMetric(name: String, value: Long) {
            firebaseTrace?.putMetric(name, value)
            vizpickTrace?.putMetric(name, value)
        }

        /**
         * Increments the trace metric by the given value.
         * @param name Metric name
         * @param value Metric value
         */
        fun incrementMetric(name: String, value: Long) {
            firebaseTrace?.incrementMetric(name, value)
            vizpickTrace?.incrementMetric(name, value)
        }

        /**
         * To stop the trace
         */
        fun stop() {
            firebaseTrace?.stop()
            vizpickTrace?.stop()
        }
    }

    /**
     * Initialize trace object to start trace that needs to be shared externally
     * @param name Trace Name
     * @return Returns Trace instance
     */
    fun initializeTrace(name: String): Trace {
        return Trace(
            firebaseTrace = firebase.initializeTrace(name),
            vizpickTrace = vizpick.initializeTrace(name)
        )
    }

    /**
     * Either backend metric may be null; every call is forwarded to both when present, Firebase
     * first.
     */
    class HttpMetric(
        private val firebaseHttpMetric: com.miroro.ssmp.telemetry.HttpMetric?,
        private val vizpickHttpMetric: com.miroro.ssmp.telemetry.HttpMetric?
    ) {
        /**
         * Start HttpMetric
         */
        fun start() {
            firebaseHttpMetric?.start()
            vizpickHttpMetric?.start()
        }

        /**
         * Will add a custom attribute to the HttpMetric
         * @param key Key of the custom attribute to be applied
         * @param value Value of the custom attribute to be applied
         */
        fun putAttribute(key: String, value: String) {
            firebaseHttpMetric?.putAttribute(key, value)
            vizpickHttpMetric?.putAttribute(key, value)
        }

        /**
         * Remove existing custom attribute
         * @param key Key of the custom attribute to be removed
         */
        fun removeAttribute(key: String) {
            firebaseHttpMetric?.removeAttribute(key)
            vizpickHttpMetric?.removeAttribute(key)
        }

        /**
         * Set request payload size
         * @param sizeInBytes Request payload size in bytes
         */
        fun setRequestPayloadSize(sizeInBytes: Long) {
            firebaseHttpMetric?.setRequestPayloadSize(sizeInBytes)
            vizpickHttpMetric?.setRequestPayloadSize(sizeInBytes)
        }

        /**
         * Marks the time the request is completed and the response is received.
         */
        fun markRequestComplete() {
            firebaseHttpMetric?.markRequestComplete()
            vizpickHttpMetric?.markRequestComplete()
        }

        /**
         * Set Http response code
         * @param code Http response code of the request
         */
        fun setHttpResponseCode(code: Int) {
            firebaseHttpMetric?.setHttpResponseCode(code)
            vizpickHttpMetric?.setHttpResponseCode(code)
        }

        /**
         * Set Response content type
         * @param contentType Response content type
         */
        fun setResponseContentType(contentType: String) {
            firebaseHttpMetric?.setResponseContentType(contentType)
            vizpickHttpMetric?.setResponseContentType(contentType)
        }

        /**
         * Marks the time the first byte of the response is received.
         */
        fun markResponseStart() {
            firebaseHttpMetric?.markResponseStart()
            vizpickHttpMetric?.markResponseStart()
        }

        /**
         * Stops the http metric
         */
        fun stop() {
            firebaseHttpMetric?.stop()
            vizpickHttpMetric?.stop()
        }
    }

    /**
     * Initialize HttpMetric object
     * @param url URL of the call to be monitored
     * @param method Request Method of the call to be monitored
     * @return Returns HttpMetric instance
     */
    fun initializeHTTPMetric(url: URL, method: String): HttpMetric {
        return HttpMetric(
            firebaseHttpMetric = firebase.initializeHttpMetric(url, method),
            vizpickHttpMetric = vizpick.initializeHttpMetric(url, method)
        )
    }

    /**
     * Sets a listener for TelemetryEventListener
     * @param telemetryEventListener listener to be notified of telemetry events
     */
    fun setLogEventListener(telemetryEventListener: TelemetryEventListener){
        eventListener = telemetryEventListener
        // This instance registers itself with Vizpick, and callbacks are forwarded to the stored
        // listener; calling again replaces the listener.
        vizpick.setLogEventListener(this)
    }

    /**
     * Sets a listener for SSOListener
     * @param ssoEventListener listener to be passed to Vizpick
     */
    fun setSSOListener(ssoEventListener: SSOlistener){
        ssoListener = ssoEventListener
        vizpick.setSSOListener(ssoEventListener)
    }

    override fun onVizpickEventSent(eventList: List<Event>) {
        // Callbacks can arrive before setLogEventListener assigned the field; they are dropped
        // instead of throwing on the uninitialized lateinit.
        if (this::eventListener.isInitialized) {
            eventListener.onTelemetryEventSent(eventList)
        }
    }

    /**
     * Like onVizpickEventSent, errors before a listener is set are discarded.
     */
    override fun onVizpickEventError(exception: Exception) {
        if (this::eventListener.isInitialized) {
            eventListener.onTelemetryError(exception)
        }
    }

    fun dump(isFromDoneAisle: Boolean) {
        // The delay runs inside the coroutine, so dump returns at once; events queued by earlier
        // logging calls get about 200 ms to be inserted first.
        ioScope.launch {
            // short wait before dumping the stored events
            delay(200)
            Utils.dumpEvents(ioScope, firebase, vizpick, eventRepository, isFromDoneAisle)
        }
    }

    fun setUserProps(userMap: Map<String, String>) {
        vizpick.setUserMap(userMap)
    }
}
