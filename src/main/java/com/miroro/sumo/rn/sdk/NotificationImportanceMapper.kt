/*
 * Exposes Android's notification importance levels as a name-keyed map of string values.
 */
package com.miroro.sumo.rn.sdk

class NotificationImportanceMapper {
    fun getName(): String {
        return "RNSumoChannelImportance";
    }

    /**
     * A new map is built on each call.
     */
    fun getConstants(): Map<String, Any> {
        val importance: MutableMap<String, Any> = HashMap()
        // The values are strings rather than ints, and they match NotificationManager's
        // IMPORTANCE_* levels from 5 down to 0.
        importance["IMPORTANCE_MAX"] = "5"
        importance["IMPORTANCE_HIGH"] = "4"
        importance["IMPORTANCE_DEFAULT"] = "3"
        importance["IMPORTANCE_LOW"] = "2"
        importance["IMPORTANCE_MIN"] = "1"
        importance["IMPORTANCE_NONE"] = "0"
        return importance
    }
}
