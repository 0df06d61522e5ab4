package com.miroro.calling.utis

import android.os.Bundle
import com.miroro.calling.constants.NativeLoggerConstants.STACK_TRACE_MAX_CHAR_LIMIT
import com.miroro.calling.models.SumoNotificationMessage
import org.json.JSONException
import org.json.JSONObject

object SumoNotificationParser {
    fun getSumoMessage(bundle: Bundle): SumoNotificationMessage {
        return SumoNotificationMessage.fromBundle(bundle)
    }

    /**
     * Extracts the BSFT payload string from the given [SumoNotificationMessage].
     * Navigates: customData -> "data" (JSON String) -> apnsPayload -> bsft (JSONObject)
     *
     * @return JSON string of the bsft object, or "null" if there is no data entry.
     * @throws JSONException if the data cannot be parsed or a key is missing.
     */
    @Throws(JSONException::class)
    fun getPayloadString(sumoMessage: SumoNotificationMessage): String {
        // Throws ClassCastException, not JSONException, if "data" exists but is not a String.
        val dataRaw = (sumoMessage.customData["data"]) as String?
        val dataJson = dataRaw?.let { JSONObject(it) }
        // With no "data" entry the chain ends in null and toString() yields the text "null", not a
        // Kotlin null. A missing "apnsPayload" or "bsft" key throws JSONException.
        return dataJson
            ?.getJSONObject("apnsPayload")
            ?.getJSONObject("bsft")
            .toString()
    }

    fun parseWebexAndTrackingIds(payload: String?): Pair<String?, String?> {
        // Blank input, including the "null"-free empty case, returns two nulls without attempting
        // a parse.
        if (payload.isNullOrBlank()) {
            NativeLogger.error(
                "SumoNotificationParser",
                "Payload is null or empty while parsing WebexUserId and ExtTrackingId",
                emptyMap()
            )
            return Pair(null, null)
        }

        return try {
            val json = JSONObject(payload)
            // optString returns "" for a missing key, so takeIf turns absent and blank ids alike
            // into null.
            val webexUserId = json.optString("registrationId").takeIf { it.isNotBlank() }
            val extTrackingId = json.optString("extTrackingId").takeIf { it.isNotBlank() }
            Pair(webexUserId, extTrackingId)
        } catch (e: Exception) {
            NativeLogger.error(
                "SumoNotificationParser",
                "Failed to parse WebexUserId and ExtTrackingId: ${e.message}",
                mapOf(
                    "exception" to e.stackTraceToString().take(STACK_TRACE_MAX_CHAR_LIMIT),
                )
            )
            Pair(null, null)
        }
    }
}
