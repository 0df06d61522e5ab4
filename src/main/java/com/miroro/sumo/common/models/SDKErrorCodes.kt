package com.miroro.sumo.common.models

/**
 * Represents error codes which will be coming from SUMO SDK exceptions
 */
enum class SDKErrorCodes(val code: String) {

    UNKNOWN("000"),
    INVALID_ARGUMENTS("100"),
    USER_REGISTRATION_NOT_AVAILABLE("101"),

    BACKEND_UNKNOWN("299");

    companion object {
        /**
         * Exact string match, so "0" does not find UNKNOWN ("000"); any unmatched code throws
         * IllegalArgumentException.
         */
        fun valueOfByCode(code: String): SDKErrorCodes {
            return values().find { code == it.code }
                    ?: throw IllegalArgumentException("No enum constant ${SDKErrorCodes::class.java.simpleName} with code $code")
        }
    }
}
