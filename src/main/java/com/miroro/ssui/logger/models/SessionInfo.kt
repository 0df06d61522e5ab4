/*
 * Identifies a session by its id and takes its start time when the object is built. It writes
 * itself as JSON and returns fields by name as strings.
 */
package com.miroro.ssui.logger.models

import java.util.Date
import org.json.JSONObject

data class SessionInfo(private val sessionId: String) {
    private val sessionStartTime: Date = Date()

    fun toJSONObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("sessionStartTime", sessionStartTime)
        return jsonObject
    }

    fun getValue(key: String?): String? {
        return when (key) {
            "sessionId" -> sessionId
            "sessionStartTime" -> sessionStartTime.toString()
            else -> null
        }
    }

    /**
     * Only sessionId decides equality and hash, so two instances with the same id but different
     * start times are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionInfo) return false

        if (sessionId != other.sessionId) return false

        return true
    }

    override fun hashCode(): Int {
        return sessionId.hashCode()
    }

    override fun toString(): String {
        return "SessionInfo(sessionId=$sessionId)"
    }
}
