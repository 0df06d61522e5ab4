/*
 * Merges stored events before sending. groupSimilarEvents buckets them by name, and
 * createEventList then takes that map. It passes most names through unchanged, but three names are
 * bucketed again by a key built from the sgln195 param and eventContext.aisleSelected. Each bucket
 * with a real sgln195 collapses into one Event. That Event's JSON holds the earliest event's
 * header fields and the concatenated payload arrays of every event. Parsing failures go to the
 * optional VizpickEventListener instead of being thrown.
 */
package com.velnevia.telemetry.impl.vizpick

import com.velnevia.core.entities.Event
import com.velnevia.telemetry.commons.Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class VizpickEventProcessor {
    //Steps involved: Group by event name -> Group by sgln and sublocation
    fun groupSimilarEvents(events: List<Event>): Map<String, ArrayList<Event>> {
        val groupedEvents = mutableMapOf<String, ArrayList<Event>>()
        if (events.isEmpty())
            return groupedEvents
        //Step 1 : Group by event name
        events.forEach { event ->
            val eventName = event.name

            if (groupedEvents.containsKey(eventName)) {
                groupedEvents[eventName]?.add(event)
            } else {
                groupedEvents[eventName] = arrayListOf(event)
            }
        }
        return groupedEvents
    }

    /**
     * Pass-through events are added while walking the map, before any combined events, so output
     * order can differ from input order.
     */
    fun createEventList(groupedEvents: Map<String, ArrayList<Event>>, listener: VizpickEventListener?): List<Event> {
        val eventList = ArrayList<Event>()
        if (groupedEvents.isEmpty())
            return eventList

        // Holds one map per special name, each keyed by "sgln,aisle".
        val eventListWithSgln = ArrayList<HashMap<String, ArrayList<Event>>>()
        groupedEvents.entries.forEach { map ->
            when (map.key) {
                //Step 2 : Group by sgln and sub location if it exists
                "UPC_LOCATION_EVENT" -> eventListWithSgln.add(groupEventWithSgln(map.value, listener))
                "ASSOCIATE_FEEDBACK_ACTION" -> eventListWithSgln.add(groupEventWithSgln(map.value, listener))
                "ASSOCIATE_UNDO_ACTION" -> eventListWithSgln.add(groupEventWithSgln(map.value, listener))
                else -> {//No change in event object hence same event is returned
                    eventList.addAll(map.value)
                }
            }
        }
        //Step 3 : Combine events by sgln and sub location (if available)
        eventListWithSgln.forEach { map ->
            map.entries.forEach { combinedEventEntry ->
                val combinedKey = combinedEventEntry.key
                val sgln = Utils.getSglnKeY(combinedKey)
                val combinedEventValue = combinedEventEntry.value
                // Events lacking sgln195 get a key starting with the literal "null", so key
                // "null,3" yields sgln "null" and those events stay uncombined.
                if (sgln == "null") {
                    eventList.addAll(combinedEventValue)
                } else {
                    // The sgln passed here has the aisle part stripped, so the combined event's
                    // sgln195 holds only the text before the comma.
                    val combinedObject = createCombinedEventObject(combinedEventValue, sgln, listener)
                    combinedObject?.let {
                        eventList.add(it)
                    }
                }
            }
        }

        return eventList
    }

    /**
     * Events with null params are skipped and never reach the result. A JSONException stops the
     * loop, so only the events grouped before it are returned, and the HashMap gives no key order.
     */
    private fun groupEventWithSgln(events: List<Event>, listener: VizpickEventListener?): HashMap<String, ArrayList<Event>> {
        val list = HashMap<String, ArrayList<Event>>()
        try {
            if (events.isEmpty())
                return list
            events.forEach { event ->
                event.params?.run {
                    val eventJSON = JSONObject(this)
                    val uOM = if (eventJSON.has("sgln195")) {
                        eventJSON.getString("sgln195")
                    } else {
                        null
                    }
                    var subLocationID: String? = null
                    if (eventJSON.has("eventContext")) {
                        // getString returns eventContext as text, which is parsed again as an
                        // object.
                        val eventContext = JSONObject(eventJSON.getString("eventContext"))
                        if (eventContext.has("aisleSelected"))
                            subLocationID = eventContext.getString("aisleSelected")
                    }
                    //CombinedKey is sgln,aisleSelected
                    val combinedKey = Utils.createSGLNKey(uOM ?: "null", subLocationID)

                    if (list.containsKey(combinedKey)) {
                        list[combinedKey]?.add(event)
                    } else {
                        list[combinedKey] = arrayListOf(event)
                    }
                }
            }
        } catch (exception: JSONException) {
            onEventError(listener, exception)
            exception.printStackTrace()
        }
        return list
    }

    /**
     * Returns null only for an empty list. If an exception interrupts the loop, the partly built
     * JSON is still wrapped in an Event after the listener hears of it.
     */
    private fun createCombinedEventObject(events: ArrayList<Event>, sglnKey: String, eventListener: VizpickEventListener?): Event? {
        val combinedEventData = JSONObject()
        var eventName= "";
        var eventTimeStamp= System.currentTimeMillis();

        if (events.isEmpty()) return null
        try {
            // Sorting makes the earliest event supply name, timestamp and header fields, and
            // payloads are appended in time order; sortedBy is stable, so ties keep input order.
            // If the earliest event has null params, the name stays "" and the timestamp stays the
            // current time.
            val sortedEvents = events.sortedBy { it.timestamp }
            sortedEvents.forEachIndexed { index, event ->
                event.params?.run {
                    val params = JSONObject(this)
                    if (index == 0) {
                        eventName = event.name
                        eventTimeStamp = event.timestamp
                        addInitParameters(params, combinedEventData, event, sglnKey)
                    }
                    appendPayload(params, combinedEventData)
                }
            }
        } catch (exception: Exception) {
            onEventError(eventListener, exception)
            exception.stackTrace
        }
        return Event(eventTimeStamp, eventName, combinedEventData.toString());
    }

    /**
     * The event's payload is stored as JSON text and parsed again. Each of its elements must be an
     * object, or getJSONObject throws. Example: accumulated payloads of 2 and 3 items give an
     * array of 5.
     */
    private fun appendPayload(jsonEvent: JSONObject, finalJson: JSONObject) {
        val events = if (finalJson.has("payload")) {
            finalJson.getJSONArray("payload")
        } else {
            JSONArray()
        }

        val paramArray = if (jsonEvent.has("payload")) {
            JSONArray(jsonEvent.getString("payload"))
        } else {
            null
        }
        paramArray?.let {
            for (i in 0 until it.length()) {
                val payloadEvent = it.getJSONObject(i)
                events.put(payloadEvent)
            }
        }
        finalJson.put("payload", events)
    }

    private fun addInitParameters(jsonEvent: JSONObject, combinedJson: JSONObject, event: Event, sglnCombinedKey: String) {
        combinedJson.run {
            // eventId comes from the params when present, otherwise from event.id. The
            // eventContext is parsed again from its string, or becomes an empty object when
            // absent.
            put("eventId", if (jsonEvent.has("eventId")) jsonEvent.getString("eventId") else event.id)
            put("eventName", event.name)
            if (jsonEvent.has("eventCreateTs"))
                put("eventCreateTs", if (jsonEvent.has("eventCreateTs")) jsonEvent.getString("eventCreateTs") else "")
            put("sgln195", sglnCombinedKey)
            put("eventContext", JSONObject(if (jsonEvent.has("eventContext")) jsonEvent.getString("eventContext") else "{}"))

        }
    }

    /**
     * With a null listener, errors are not reported anywhere.
     */
    private fun onEventError(listener: VizpickEventListener?, exception: Exception) {
        listener?.onVizpickEventError(exception)
    }
}
