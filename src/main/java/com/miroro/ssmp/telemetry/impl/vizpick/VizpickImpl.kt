/*
 * Sends stored telemetry events to a configured HTTP endpoint in batches, as a Telemetry
 * implementation whose crash, trace and metric calls do nothing. logEvent checks in a background
 * IO coroutine how many stored events are newer than the last send timestamp, and calls dump once
 * there are enough. dump reads those events from the repository and can group them through the
 * event processor. It posts them as JSON arrays of up to 100 events with config and user headers,
 * then moves the saved timestamp up to the last event of the last accepted batch. An atomic flag
 * stops dumps from overlapping, and config must be set before dump sends anything.
 */
package com.miroro.ssmp.telemetry.impl.vizpick

import android.os.Bundle

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.ssmp.telemetry.Config
import com.miroro.ssmp.telemetry.HttpMetric
import com.miroro.ssmp.telemetry.Telemetry
import com.miroro.ssmp.telemetry.Trace
import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.listener.SSOlistener
import com.miroro.ssmp.telemetry.persistance.Event
import com.miroro.ssmp.telemetry.persistance.EventRepository

import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode

import java.net.URL
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

@LibraryScope
internal class VizpickImpl @Inject constructor(
    private val properties: VizpickProperties,
    private val eventRepository: EventRepository,
    @Named("ssmp-telemetry-http-client") private val httpClient: HttpClient,
    private val eventProcessor: VizpickEventProcessor
) : Telemetry {
    /**
     * Optional callback target; every use checks isInitialized first, so sending works without it.
     */
    private lateinit var eventListener: VizpickEventListener
    private lateinit var ssoListener: SSOlistener
    /**
     * Set through setUserMap and read by applyHeaders under the keys userId, siteId, token and
     * countryCode.
     */
    private lateinit var userConfigMap: Map<String, String>

    // Variable to make sure dump function only proceeds when dumping flag has been changed to false.
    private val isDumping: AtomicBoolean = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failed background check from cancelling the other coroutines
     * launched here.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * @param config contains the confiiguration value used by the library
     */
    override fun setConfig(config: Config) {
        properties.config = config
    }

    /**
     * Sets the user id as user property.
     *
     * @param userId contains the userId
     */
    override fun setUserId(userId: String) {
        properties.userId = userId
    }

    /**
     * Sets a single user property.
     *
     * @param key the property key
     * @param value the property value
     */
    override fun setUserProperty(key: String, value: String) {
        setUserProperties(mapOf(key to value))
    }

    /**
     * @param properties is a map containing multiple user configuration.
     */
    override fun setUserProperties(properties: Map<String, String>) {
        this.properties.userProperties = properties
    }

    /**
     * Triggers a dump when more than 200 events are pending since the last send.
     * @param name contains the value of eventname
     * @param params event parameters, not used here
     */
    override fun logEvent(name: String, params: Bundle?) {
        // The timestamp is read on the caller's thread, before the coroutine starts.
        val timeStamp = properties.lastSendTimestamp
        ioScope.launch {
            // Only a strict excess triggers a dump: 201 pending events start one, 200 do not.
            if (eventRepository.getEventsCount(timeStamp) > 200)
                dump()
        }
    }

    override fun onEventSent(eventList: List<Event>) {
        if (this::eventListener.isInitialized) {
            eventListener.onVizpickEventSent(eventList)
        }
    }
    
    override fun logCrashAttribute(key: String, value: Any) {
    }

    override fun logCrashMessage(log: String) {
    }

    override fun logHandledException(e: Throwable) {
    }

    /** Not supported here; always returns null.
     * @param url url of HttpMetric
     * @param method method of HttpMetric
     */
    override fun initializeHttpMetric(url: URL, method: String): HttpMetric? {
        return null
    }

    override fun initializeTrace(name: String): Trace? {
        return null
    }

    /**
     * Returns the timestamp the next dump will read from, and saves it in properties.
     */
    override suspend fun dump(isFromDoneAisle: Boolean): Long {
        val timeStamp = properties.lastSendTimestamp

        // If another dump holds the flag, this call returns the current timestamp without reading
        // or sending.
        if (!isDumping.compareAndSet(false, true)) {
            return timeStamp
        }
        // With no config, the flag is released and the timestamp stays unchanged.
        val config = properties.config ?: run {
            isDumping.set(false)
            return timeStamp
        }
        // This value is used only when nothing is pending, so the next dump skips the empty
        // window.
        val nextTimeStamp = System.currentTimeMillis()
        var lastEventSentTimeStamp: Long = timeStamp
        // The flag is released before rethrowing so that later dumps are not blocked.
        val eventsToSend = try {
            eventRepository.getEvents(timeStamp)
        } catch (e: Throwable) {
            isDumping.set(false)
            throw e
        }
        if (eventsToSend.isEmpty()) {
            properties.lastSendTimestamp = nextTimeStamp
            isDumping.set(false)
            return nextTimeStamp
        }
        try {
            // For example, 250 events go out as three requests of 100, 100 and 50.
            for (events in eventsToSend.chunked(100)) {
                // In grouping mode the processor builds the list to send and gets the listener, or
                // null if none is set.
                val requestBody = if (config.isEventGroupingRequired) {
                    getBodyFromEvents(
                        eventProcessor.createEventList(
                            eventProcessor.groupSimilarEvents(
                                events
                            ), if (this::eventListener.isInitialized) eventListener else null
                        )
                    )
                } else {
                    getBodyFromEvents(events)
                }
                val url = config.url
                val response = httpClient.post<HttpResponse>(url) {
                    headers {
                        applyHeaders(this, config = config)
                    }
                    body = requestBody
                }
                // Only 200, 201 and 202 count as success. Any other status stops the loop, and
                // later batches stay pending for the next dump.
                if (response.status == HttpStatusCode.OK || response.status == HttpStatusCode.Created || response.status == HttpStatusCode.Accepted) {
                    this.onEventSent(events)
                    // The last event of the accepted batch becomes the resume point; chunks are
                    // never empty, so last() cannot fail here.
                    lastEventSentTimeStamp = events.last().timestamp
                } else {
                    println("Error sending events to vizpick failed with status ${response.status}")
                    break
                }
            }
            properties.lastSendTimestamp = lastEventSentTimeStamp
            isDumping.set(false)
            return lastEventSentTimeStamp
        } catch (ex: Exception) {
            // Failures, including JSON parse errors in params, go to the event listener with the
            // flag added. The timestamp reached before the failure is still saved below.
            onEventError(Exception(ex.localizedMessage + ", isEventTriggeredFromDoneAisle: $isFromDoneAisle"))
        }
        properties.lastSendTimestamp = lastEventSentTimeStamp
        isDumping.set(false)
        return lastEventSentTimeStamp
    }

    /**
     * Headers from the config are appended first. User headers follow only when the user data is
     * valid.
     */
    private suspend fun applyHeaders(headersBuilder: HeadersBuilder, config: Config): HeadersBuilder {
        config.headerParams.forEach { (k, v) ->
            headersBuilder.append(k, v)
        }
        try {
            if (this::ssoListener.isInitialized) {
                // Runs before the map is read, so the SSO listener can prepare user data first.
                ssoListener.initUserProps()
            }
            val userIdStr = userConfigMap["userId"]
            val storeNumberStr = userConfigMap["siteId"]
            val ssoTokenStr = userConfigMap["token"]

            // Uses Utils validation of user id, site id and token; country code is "US" when the
            // map lacks it.
            if (isUserDataValid(userIdStr, storeNumberStr, ssoTokenStr)) {
                headersBuilder.append(
                    "X-countryCode",
                    userConfigMap["countryCode"] ?: "US"
                )
                headersBuilder.append("X-userId", userIdStr.toString())
                headersBuilder.append("X-storeNumber", storeNumberStr.toString())
                headersBuilder.append("wm_consumer.id", config.consumerId)
                headersBuilder.append(HttpHeaders.Authorization, "Bearer " + ssoTokenStr)
            } else
                ssoListener.ssoException(Exception("Invalid user data received"))
        } catch (ex: Exception) {
            // Any exception while building user headers goes to the SSO listener, and the config
            // headers already appended stay in place.
            ssoListener.ssoException(ex)
        }
        return headersBuilder
    }

    private fun isUserDataValid(
        userId: String?,
        siteId: String?,
        ssoToken: String?
    ): Boolean {
        return Utils.isUserDataValid(userId, siteId, ssoToken)
    }

    /**
     * Turns each event into an object with id, name and its timestamp as a string. Params are
     * parsed as a JSON object and its top-level keys copied in, so a param key such as eventName
     * overwrites the field of that name.
     */
    private fun getBodyFromEvents(events: List<Event>) =
        JSONArray().apply {
            events.forEach { event ->
                put(
                    JSONObject().apply {
                        put("eventId", event.id)
                        put("eventName", event.name)
                        put("eventCreateTs", event.timestamp.toString())
                        event.params?.let { params ->
                            val paramsJson = JSONObject(params)
                            val keys = paramsJson.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                val paramData = paramsJson.get(key)
                                put(key, paramData)
                            }
                        }

                    }
                )
            }
        }.toString()

    /**
     * Turns on the sent and error callbacks, and gives the processor a listener when grouping.
     */
    fun setLogEventListener(vizpickEventListener: VizpickEventListener) {
        this.eventListener = vizpickEventListener
    }

    fun setSSOListener(ssoEventListener: SSOlistener) {
        this.ssoListener = ssoEventListener
    }

    private fun onEventError(exception: Exception) {
        if (this::eventListener.isInitialized) {
            eventListener.onVizpickEventError(exception)
        }
    }

    /**
     * Replaces the whole map that applyHeaders reads on the next request.
     */
    fun setUserMap(userMap: Map<String, String>) {
        userConfigMap = userMap
    }
}
