/*
 * Sends a batch of stored logs to a remote endpoint as one JSON POST and checks the reply. burn
 * builds the body with createBatchEvent, posts it through client with the headers map (which this
 * class leaves empty), and passes the reply to checkResponseStatus. Transport and JSON errors are
 * rethrown as FirePitException.
 */
package com.miroro.amp.streamsplitterlogger

import android.util.Log

import com.miroro.amp.httpsclient.HttpsClient
import com.miroro.amp.httpsclient.HttpsClientException
import com.miroro.amp.httpsclient.HttpsClientResponse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal class FirePit(val url: String) {
    var client = HttpsClient()
    private val headers: HashMap<String, String> = HashMap()

    init {
        // Right now url cannot be blank.
        if (url.isBlank()) {
            // A blank or whitespace-only url fails construction, so anything that builds a FirePit
            // with one gets this exception.
            throw IllegalArgumentException("|url| cannot be blank. Please provide your MLS endpoint url=$url")
        }

        Log.d("Firepit", "|url| set. url=$url")
    }

    /**
     * Turn a batched of logs into ashes which is to be sent over the wire
     *
     * @param logs to be sent over
     * @return statusCode of server response
     * @throws FirePitException when it is unable to burn the logs into ashes
     */
    fun burn(logs: List<com.miroro.sumo.wood_pile.Log>): String {
        try {
            val eventObject = createBatchEvent(logs)

            Log.d("FirePit", "Logs to ashes. kbs=${eventObject.toString().toByteArray().size / 1024} eventObject=${eventObject}")

            // The body is the batch as JSON text, shaped like
            // {"events":[{...,"timestamp":"..."}]}.
            val response: HttpsClientResponse = client.post(url, headers, eventObject.toString())

            Log.d("FirePit", "response=${response.response}")

            return checkResponseStatus(response, eventObject)
        } catch (e: HttpsClientException) {
            // A FirePitException thrown by checkResponseStatus is not caught here and reaches the
            // caller unchanged.
            throw FirePitException(e)
        } catch (e: JSONException) {
            throw FirePitException(e)
        }
    }


    @Throws(JSONException::class)
    private fun checkResponseStatus(response: HttpsClientResponse, eventObject: JSONObject): String {
        // A null body becomes "", which JSONObject rejects with a JSONException, as it does when
        // statusCode is missing.
        val responseBody = response.response ?: ""
        return JSONObject(responseBody).get("statusCode").let {
            // Any statusCode whose text starts with "2" counts as success, e.g. 200 or "204"; 404
            // throws.
            if (it.toString().startsWith("2")) {
                it.toString()
            } else {
                throw FirePitException("response=$responseBody, log=$eventObject")
            }
        }
    }

    @Throws(JSONException::class)
    private fun createBatchEvent(logs: List<com.miroro.sumo.wood_pile.Log>): JSONObject {
        val eventList = ArrayList<JSONObject>()
        val eventObject = JSONObject()

        logs.forEach {
            // The timestamp is written into each log's own message map, not into a copy.
            val map = it.message
            map["timestamp"] = it.time.toString()

            eventList.add(JSONObject(map))
        }

        eventObject.put("events", JSONArray(eventList))
        return eventObject
    }
}
