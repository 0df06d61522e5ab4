/*
 * Uploads locally stored events to a configured HTTP endpoint as JSON batches and records how far
 * the upload got. dump reads events newer than the persisted last-send timestamp from the
 * repository, splits them into chunks, optionally groups each chunk through the event processor,
 * serializes it, and posts it with headers built from the config and the user map. The stored
 * timestamp advances once per accepted chunk. An atomic flag keeps dump runs from overlapping, and
 * logEvent starts a dump in the background once enough events are pending. applyHeaders reads both
 * the user map and the SSO listener, so setUserMap and setSSOListener are expected before the
 * first dump.
 */
package com.velnevia.telemetry.impl.vizpick

import android.os.Bundle
import com.velnevia.core.dao.EventRepository
import com.velnevia.core.entities.Event
import com.velnevia.telemetry.Config
import com.velnevia.telemetry.Telemetry
import com.velnevia.telemetry.commons.Utils
import com.velnevia.telemetry.listener.SSOlistener
import io.ktor.client.HttpClient
import io.ktor.client.request.headers
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class VizpickImpl(
    private val properties: VizpickProperties,
    private val eventRepository: EventRepository,
    private val httpClient: HttpClient,
    private val eventProcessor: VizpickEventProcessor
) : Telemetry {

    /**
     * Set by compareAndSet in dump; it is cleared on the missing-config path, after a repository
     * failure, and at the normal end of dump.
     */
    private val isDumping = AtomicBoolean(false)
    /**
     * SupervisorJob keeps one failed launch from logEvent from cancelling the scope's other jobs.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * When null, sent and error notifications are dropped and createEventList receives null.
     */
    private var eventListener: VizpickEventListener? = null
    private lateinit var ssoListener: SSOlistener
    private lateinit var userConfigMap : Map<String, String?>


    /**
     * Returns the timestamp now stored as last sent; if another dump is running or no config is
     * saved, the previous value is returned unchanged.
     */
    override suspend fun dump(isEventTriggeredFromDoneAisle: Boolean): Long {
        val lastSendTimestamp = properties.lastSendTimestamp

        if (!isDumping.compareAndSet(false, true)) return lastSendTimestamp

        val config = properties.config ?: run {
            isDumping.set(false)
            return lastSendTimestamp
        }

        val currentSendTimestamp = System.currentTimeMillis()
        var exception: Exception? = null
        var newLastSendTimestamp = lastSendTimestamp

        // Clears the flag before rethrowing, so a later dump can still start after a repository
        // failure.
        val events = try {
            eventRepository.getEvents(lastSendTimestamp)
        } catch (e: Throwable) {
            isDumping.set(false)
            throw e
        }

        if (events.isNotEmpty()) {
            try {
                // Chunks hold at most 100 events each; 250 pending events are posted as 100, 100
                // and 50, in that order.
                for (chunkedEvents in events.chunked(100)) {
                    val body = if (config.isEventGroupingRequired) {
                        val groupedEvents: Map<String, ArrayList<Event>> = eventProcessor.groupSimilarEvents(chunkedEvents)
                        val createGroupedEventList = eventProcessor.createEventList(groupedEvents, eventListener)
                        getBodyFromEvents(createGroupedEventList)
                    } else {
                        val eventList = chunkedEvents
                        getBodyFromEvents(eventList)
                    }

                    val response = httpClient.post {
                        url(config.url)

                        headers {
                            applyHeaders(this, config)
                        }

                        setBody(body)
                        contentType(ContentType.Application.Json)
                    }

                    // Only 200, 201 and 202 count as accepted; any other status stops the loop.
                    if (response.status == HttpStatusCode.OK
                        || response.status == HttpStatusCode.Created
                        || response.status == HttpStatusCode.Accepted
                    ) {
                        onEventSent(chunkedEvents)
                        // If chunk 2 of 3 is rejected, only chunk 1 counts as sent, and the stored
                        // timestamp becomes the timestamp of its last event.
                        newLastSendTimestamp = chunkedEvents.last().timestamp
                    } else {
                        // Stop at the first rejected chunk so the rest is retried later
                        break
                    }
                }
            } catch (exec: Exception) {
                // An exception ends the loop but keeps the timestamp already advanced by accepted
                // chunks.
                exception = exec
            }
        } else {
            // Nothing pending, so everything up to now counts as sent
            newLastSendTimestamp = currentSendTimestamp
        }


        exception?.let {
            // Reports the failure to the listener, with the trigger flag appended, instead of
            // throwing.
            onEventError(Exception(it.localizedMessage+", "+"isEventTriggeredFromDoneAisle: $isEventTriggeredFromDoneAisle"))
        }

        // Written even when a chunk fails; if nothing was accepted, this is the old value.
        properties.lastSendTimestamp = newLastSendTimestamp

        isDumping.set(false)

        return newLastSendTimestamp
    }

    /**
     * Each event becomes one object, and every top-level key in its params JSON is merged into
     * that same object. For example, params {"aisle":"5"} give {"eventId":…, "eventName":…,
     * "eventCreateTs":"…", "aisle":"5"}. A params key that matches one of the three fixed names
     * replaces that field's value.
     */
    private fun getBodyFromEvents(eventList: List<Event>): String {
        return eventList.map {
            JSONObject().apply {
                put("eventId", it.id)
                put("eventName", it.name)
                put("eventCreateTs", it.timestamp.toString())
                it.params?.let {
                    val json = JSONObject(it)
                    val keys = json.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        put(key, json.get(key))
                    }
                }
            }
        }.fold(JSONArray()) { jsonArray, jsonObject -> jsonArray.put(jsonObject) }.toString()
    }

    override fun setConfig(config: Config) {
        properties.setConfig(config)
    }

    /**
     * Captures the stored timestamp before launching. It then counts pending events on the IO
     * scope and dumps only when more than 200 are waiting; exactly 200 does not trigger a dump.
     */
    override fun logEvent(name: String, bundle: Bundle?) {
        val lastSendTimestamp = properties.lastSendTimestamp
        ioScope.launch {
            val eventsCount = eventRepository.getEventsCount(lastSendTimestamp)
            if (eventsCount > NUMBER_OF_EVENTS_HANDLED_IN_ONE_SEND_REQUEST) {
                dump()
            }
        }

    }

    override fun onEventSent(eventList: List<Event>) {
        eventListener?.onVizpickEventSent(eventList)
    }


    /**
     * Header order is config params, then user map entries, then the consumer id. An exception
     * partway through goes to the SSO listener, and any headers already appended stay on the
     * request.
     */
    private fun applyHeaders(builder: HeadersBuilder, config: Config): HeadersBuilder = builder.apply {

        for ((key, value) in config.headerParams) {
            this.append(key, value)
        }

        try {
            // Runs before userConfigMap is read, and only once a listener has been set.
            if (::ssoListener.isInitialized) ssoListener.initUserProps()
            for ((key, value) in userConfigMap) {
                // User, store and Authorization values must pass validation; a failing value is
                // skipped and reported to the SSO listener, and the loop continues. Authorization
                // gets a "Bearer " prefix.
                when (key) {
                    "X-userId",
                    "X-storeNumber" -> {
                        if (Utils.isKeyHeaderParamValid(value)){
                            if (value != null) this.append(key, value)
                        }else{
                            ssoListener.ssoException(Exception("Invalid user data received"))
                        }
                    }

                    "X-countryCode" -> this.append(key, getCountryCode(value))
                    "Authorization" -> {
                        if (Utils.isKeyHeaderParamValid(value)){
                        this.append(key, "Bearer $value")
                        }else{
                            ssoListener.ssoException(Exception("Invalid user data received"))
                        }
                    }
                    else -> {
                        if (value != null) this.append(key, value)
                    }
                }
            }
            this.append(WM_CONSUMER_KEY, config.consumerId)
        } catch (e: Exception) {
            ssoListener.ssoException(e)
        }


    }

    /**
     * A null country code becomes "US".
     */
    private fun getCountryCode(value: String?): String {
        return value ?: "US"
    }

    fun setLogEventListener(vizpickEventListener: VizpickEventListener) {
        eventListener = vizpickEventListener
    }

    fun setSSOListener(ssoEventListener: SSOlistener) {
        ssoListener = ssoEventListener
    }

    private fun onEventError(e: Exception) {
        eventListener?.onVizpickEventError(e)
    }

    fun setUserMap(userMap: Map<String, String?>) {
        userConfigMap = userMap
    }

    companion object {
        /**
         * Compared with > in logEvent.
         */
        private const val NUMBER_OF_EVENTS_HANDLED_IN_ONE_SEND_REQUEST = 200

        // The value is a constant string used to identify API client for server side
        private const val WM_CONSUMER_KEY = "wm_consumer.id"

    }
}
