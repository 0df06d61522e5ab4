/*
 * Pairs each SDK error with a string code and looks constants up by code.
 */
package com.miroro.sumo.common.models

/**
 * Enum to keep SDK Errors
 *
 * @property code - error code
 *
 * UNKNOWN - unknown error enum type
 */
enum class SDKError(val code: String) {
    UNKNOWN("000"),
    INVALID_ARGUMENTS("100"),
    USER_REGISTRATION_NOT_AVAILABLE("101"),
    TOKEN_GENERATION("110"),
    DUPLICATE_NOTIFICATION("110"),
    NOTIFICATION_PARSER("111"),
    PERSISTENCE("112"),
    PERSISTED_OBJECT_PARSER("113"),
    BACKEND_UNKNOWN("299"),
    NOT_SUPPORTED("300"),
    NOT_FOUND("404");

    companion object {
        /**
         * Scans constants in declaration order, so a shared code resolves to the first match:
         * "110" yields TOKEN_GENERATION. No match makes first() throw, rethrown as
         * IllegalArgumentException.
         */
        fun valueOfByCode(code: String): SDKError = try {
            values().first { it.code == code }
        } catch (e: Exception) {
            throw IllegalArgumentException("No enum constant ${SDKError::class.java.simpleName} with code $code")
        }
    }
}
