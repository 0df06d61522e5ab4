/*
 * Copies a list of store ID strings, in order, into a React Native array that a promise can
 * resolve, logging each entry at INFO.
 */
package com.zendavo.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.zendavo.log.LogLevel
import com.zendavo.log.Logger

object JsonConverterUtil {

    fun getJSONArrayFromStoreIDList(storeIDList : List<String>) : WritableArray {
        val resultsList = Arguments.createArray()
        for(eachStore in storeIDList) {
            Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "Each store: $eachStore")
            resultsList.pushString(eachStore)
        }
        return resultsList
    }
}
