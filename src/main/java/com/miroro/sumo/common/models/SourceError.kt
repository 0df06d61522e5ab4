/*
 * Maps each error source to a one-character string code, "0" through "9", and resolves a code back
 * to its constant; an unknown code throws IllegalArgumentException instead of returning null.
 */
package com.miroro.sumo.common.models

enum class SourceError(val code: String) {
    NETWORK("0"),
    SDK("1"),
    BACKEND("2"),
    APOLLO_CLIENT("3"),
    FIREBASE("4"),
    MQTT("5"),
    LOCAL_DB("6"),
    HTTP("7"),
    SHARED_PREFERENCE("8"),
    CCM("9");

    companion object {
        /**
         * Find a SourceError by its code.
         * @param code
         * @return SourceError
         */
        fun valueOfByCode(code: String): SourceError {
            SourceError.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            throw IllegalArgumentException("No enum constant SourceError with code $code")
        }
    }
}
