package com.miroro.ssmp.telemetry.impl.vizpick

import com.miroro.ssmp.telemetry.commons.Utils
import com.miroro.ssmp.telemetry.persistance.Event
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The class process events based on group required and create as single combined event
 */

internal class VizpickEventProcessor {

    /**
     * The function groups the list of events based on event name
     * @param events: list of events
     * @return map of grouped event
     */
    fun groupSimilarEvents(events: List<Event>): Map<String, List<Event>> {
        // LinkedHashMap keeps groups in the order their first event arrived. Downstream output
        // follows that order.
        val groupedEvents: MutableMap<String, ArrayList<Event>> = LinkedHashMap()
        if (events.isEmpty()) {
            return groupedEvents
        }
        events.forEach {
            val eventName = it.name
            if (groupedEvents.containsKey(eventName)) {
                groupedEvents[eventName]?.add(it)
            } else {
                groupedEvents[eventName] = arrayListOf(it)
            }
        }
        return groupedEvents
    }

    /**
     * The function processes the grouped events based on the client level event grouping scenario
     * @param groupedEvents: events needs to be processed
     * @param eventListener: Event listener for error message
     */
    fun createEventList(
        groupedEvents: Map<String, List<Event>>,
        eventListener: VizpickEventListener?
    ): List<Event> {
        val vizpickEvents = ArrayList<Event>()
        // nothing to process when there are no grouped events
        if (groupedEvents.isEmpty()) {
            return vizpickEvents
        }
        // Holds one sgln/aisle map per grouped event name. Events under any other name pass
        // through unchanged.
        val groupedEventsWithoutClientGrouping = ArrayList<HashMap<String, ArrayList<Event>>>()
        groupedEvents.forEach {
            /* UPC location and associate action events are grouped by location
                 */when {
                // Only these three event names are merged by location.
                it.key == VizpickConstants.UPC_LOCATION || it.key == VizpickConstants.ASSOCIATE_FEEDBACK_ACTION || it.key == VizpickConstants.ASSOCIATE_UNDO_ACTION -> {
                    groupedEventsWithoutClientGrouping.add(groupEventWithSgln(it.value, eventListener))
                }
                else -> {
                    vizpickEvents.addAll(it.value)
                }
            }
        }
        // Entries keyed without an sgln stay as separate events. All others collapse into one
        // combined event per key.
        groupedEventsWithoutClientGrouping.forEach { eventMaps ->
            eventMaps.forEach { (key, eventList) ->
                val sgln = Utils.getSglnKeY(key)
                /* If the event does not have SGLN then don't group it, push it directly to vizpick events list
                 */
                if (sgln == VizpickConstants.KEY_NULL) {
                    vizpickEvents.addAll(eventList)
                } else {
                    createCombinedEventObject(eventList, sgln, eventListener)?.let {
                        vizpickEvents.add(
                            it
                        )
                    }
                }
            }

        }
        return vizpickEvents
    }

    /**
     * The function create map of event grouped by sgln and event context
     * @param events: list of events to be grouped
     * @param eventListener: Event listener for error message
     * @return Hashmap of grouped events
     */
    private fun groupEventWithSgln(
        events: List<Event>,
        eventListener: VizpickEventListener?
    ): HashMap<String, ArrayList<Event>> {
        val groupedEvents: HashMap<String, ArrayList<Event>> = HashMap()
        if (events.isEmpty()) {
            return groupedEvents
        }
        // One malformed params string stops the whole loop. Groups built before the failure are
        // still returned, and later events are dropped.
        try {
            events.forEach { event ->
                event.params?.let {
                    var location: String? = null
                    val jsonObject = JSONObject(it)
                    //extracting sgln from params
                    val sgln =
                        if (jsonObject.has(VizpickConstants.KEY_SGLN)) jsonObject.getString(
                            VizpickConstants.KEY_SGLN
                        ) else null
                    //extracting aisle selection from params
                    if (jsonObject.has(VizpickConstants.KEY_EVENT_CONTEXT)) {
                        val json =
                            JSONObject(jsonObject.getString(VizpickConstants.KEY_EVENT_CONTEXT))
                        if (json.has(VizpickConstants.KEY_AISLE_SELECTED)) {
                            location = json.getString(VizpickConstants.KEY_AISLE_SELECTED)
                        }
                    }
                    /* Key is the sgln (or "null" when missing) combined with the selected aisle
                     */
                    val sglnKey = Utils.createSGLNKey(
                        if (sgln != null) sgln else VizpickConstants.KEY_NULL,
                        location
                    )
                    // Events without params are skipped entirely and never reach any group.
                    if (groupedEvents.containsKey(sglnKey)) {
                        groupedEvents[sglnKey]?.add(event)
                    } else {
                        groupedEvents[sglnKey] = arrayListOf(event)
                    }
                }
            }
        } catch (e: JSONException) {
            onEventError(eventListener, e)
            e.printStackTrace()
        }
        return groupedEvents
    }

    /**
     * The function create single combined vizpick event from the group of events based on sgln
     * @param eventList: list of events to be processed 
     * @param sglnKey: sgln key based on which events is identify
     * @param eventListener: Event lister for error message
     * @return combined event as @Event, or null when the list is empty
     */
    private fun createCombinedEventObject(
        eventList: ArrayList<Event>,
        sglnKey: String,
        eventListener: VizpickEventListener?
    ): Event? {
        val payloadJson = JSONObject()
        var eventName = VizpickConstants.KEY_EMPTY_STRING
        // This fallback is used only when the first event has no params.
        var eventTimestamp = System.currentTimeMillis()
        //if it does not found any events returning null
        if (eventList.isEmpty()) return null
        try {
            // Sorting by timestamp makes the oldest event supply the name, timestamp and header
            // fields.
            eventList.sortedBy { it.timestamp }.forEachIndexed { index, event ->
                event.params?.let {
                    val jsonObject = JSONObject(it)
                    // Header fields come from index 0 only. If that event has no params, no
                    // headers are written at all.
                    if (index == 0) {
                        //initialize eventName
                        eventName = event.name
                        //initialize createTimestamp
                        eventTimestamp = event.timestamp
                        addInitParameters(jsonObject, payloadJson, event, sglnKey)
                    }
                    appendPayload(jsonObject, payloadJson)
                }
            }
        } catch (e: Exception) {
            onEventError(eventListener, e)
            e.stackTrace
        }
        // After a failure, the partly built payload is still returned as an event.
        return Event(eventTimestamp, eventName, payloadJson.toString())
    }

    /**
     * The function merge all payload from all events of group
     * @param jsonObject: Json data which needs to be processed
     * @param payloadJson: json object where all payload merged together
     */
    private fun appendPayload(jsonObject: JSONObject, payloadJson: JSONObject) {
        // Reuses the array already accumulated. Each call appends to it rather than replacing it.
        val payLoadArray =
            if (payloadJson.has(VizpickConstants.KEY_EVENT_PAYLOAD)) payloadJson.getJSONArray(
                VizpickConstants.KEY_EVENT_PAYLOAD
            ) else JSONArray()
        // The "payload" field is read as a string and parsed into an array. An invalid value
        // throws JSONException.
        val jsonArray =
            if (jsonObject.has(VizpickConstants.KEY_EVENT_PAYLOAD)) JSONArray(
                jsonObject.getString(
                    VizpickConstants.KEY_EVENT_PAYLOAD
                )
            ) else null

        jsonArray?.let {
            for (index in 0 until it.length()) {
                // Each element must be a JSON object, or getJSONObject throws.
                payLoadArray.put(it.getJSONObject(index))
            }
        }
        // Writes an empty array even when the event has no payload, so the combined event always
        // has a "payload" key.
        payloadJson.put(VizpickConstants.KEY_EVENT_PAYLOAD, payLoadArray)
        return
    }

    /**
     * The function add all header params like (eventId,eventName,eventCreateTs,sgln ,eventContext)
     * @param jsonObject: json object of the individual event
     * @param payloadJson: json object of the single combined event
     * @param event: Event to be processed
     * @param sgln: SGLN information or location id for the event
     */
    private fun addInitParameters(
        jsonObject: JSONObject,
        payloadJson: JSONObject,
        event: Event,
        sgln: String
    ) {
        // Falls back to the stored event id when the params carry no eventId.
        val eventId =
            if (jsonObject.has(VizpickConstants.EVENT_ID)) jsonObject.getString(VizpickConstants.EVENT_ID) else event.id
        payloadJson.put(VizpickConstants.EVENT_ID, eventId)
        payloadJson.put(VizpickConstants.EVENT_NAME, event.name)
        //create timestamp is only added when the event carries one
        if (jsonObject.has(VizpickConstants.EVENT_CREATE_TIMESTAMP)) {
            val createTs =
                if (jsonObject.has(VizpickConstants.EVENT_CREATE_TIMESTAMP)) jsonObject.getString(
                    VizpickConstants.EVENT_CREATE_TIMESTAMP
                ) else VizpickConstants.KEY_EMPTY_STRING
            payloadJson.put(VizpickConstants.EVENT_CREATE_TIMESTAMP, createTs)
        }

        // Written under the "sgln195" key as the combined group key.
        val sglnId = sgln
        payloadJson.put(VizpickConstants.KEY_SGLN, sglnId)
        //adding eventContext
        val context =
            if (jsonObject.has(VizpickConstants.KEY_EVENT_CONTEXT)) jsonObject.getString(
                VizpickConstants.KEY_EVENT_CONTEXT
            ) else VizpickConstants.KEY_EMPTY_STRING
        // A missing eventContext becomes an empty string. JSONObject("") then throws, so every
        // combinable event needs an eventContext.
        payloadJson.put(VizpickConstants.KEY_EVENT_CONTEXT, JSONObject(context))
    }

    private fun onEventError(eventListener: VizpickEventListener?, exception: Exception) {
        eventListener?.onVizpickEventError(exception)
    }
}
