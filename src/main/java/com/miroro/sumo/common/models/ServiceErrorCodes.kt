/*
 * Maps each service failure source to a one-digit string code from "0" to "7"; valueOfByCode needs
 * an exact match and throws IllegalArgumentException for an unlisted code such as "8".
 */
package com.miroro.sumo.common.models

/**
 * Represents error codes which will be coming from service exceptions
 */
enum class ServiceErrorCodes(val code: String) {
    NETWORK_ERROR("0"),
    SDK_ERROR("1"),
    BACKEND_ERROR("2"),
    APOLLO_CLIENT_ERROR("3"),
    FIREBASE_ERROR("4"),
    MQTT_ERROR("5"),
    LOCAL_DB_USE_CASE("6"),
    HTTP_ERROR("7");

    companion object {
        fun valueOfByCode(code: String): ServiceErrorCodes {
            return values().find { code == it.code }
                    ?: throw IllegalArgumentException("No enum constant ${ServiceErrorCodes::class.java.simpleName} with code $code")
        }
    }
}
