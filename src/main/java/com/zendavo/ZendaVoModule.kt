/*
 * Exposes Wi-Fi network lookups and log-level control to React Native JavaScript through
 * promise-based methods. Each lookup asks the ConnectivityManager for the active network's link
 * properties. It then either reads the DNS domain string directly or hands it to
 * WifiStoreIdHelper, and resolves a JS array. Any exception is logged and turned into a rejection
 * with code WIFI_ERROR. The log-level methods read and write Logger.logLevel, one shared value
 * that decides which Logger.log calls, here and in the helpers, reach logcat.
 */
package com.zendavo

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.zendavo.log.LogLevel
import com.zendavo.log.Logger
import com.zendavo.utils.JsonConverterUtil
import com.zendavo.utils.WifiStoreIdHelper
import java.util.regex.Pattern

class ZendaVoModule(val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        // JavaScript looks this module up under this name, so changing it breaks every JS caller.
        return "ZendaVo" // Name of the native module
    }
    @ReactMethod
    fun getWifiDomainList(promise: Promise) {
        try {
            val cm = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            val caps: LinkProperties? = cm.getLinkProperties(activeNetwork)
            // Logged at DEBUG, so it only appears after setLogLevel(0); a null link properties
            // object prints as the text null rather than throwing.
            Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", caps.toString())
            val resultsList = Arguments.createArray()

            // Resolves a one-element array holding the raw domain string of the active network,
            // with no parsing, unlike the store ID methods.
            resultsList.pushString(caps?.domains)

            Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "domains: ${caps?.domains}")
            promise.resolve(resultsList)

        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            promise.reject("WIFI_ERROR", e)
        }
    }
    @ReactMethod
    fun getCountryList(promise: Promise) {
        try {
            val cm = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork: Network? = cm.activeNetwork
            val caps: LinkProperties? = cm.getLinkProperties(activeNetwork)

            val domains = caps?.domains

            // The country is the second dot-separated label of the domain, so
            // st01234.us.storechain.example yields us; when there is none the array resolves empty
            // rather than rejecting.
            val country =  WifiStoreIdHelper.fetchCountryFromDomain(domains)

            Logger.log(LogLevel.DEBUG, "WIFI_LOCATOR", "Country: $country")
            val resultsList = Arguments.createArray()
            if(country != null){
                resultsList.pushString(country)
            }
            promise.resolve(resultsList)

        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            promise.reject("WIFI_ERROR", e)
        }
    }

    @ReactMethod
    fun getStoreIDList(promise: Promise) {
        try {
            // Five consecutive digits anywhere in the domain count as the store ID; the helper
            // strips leading zeros from the match.
            val pattern = Pattern.compile("([0-9]{5})")
            val cm = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val storeIDList = WifiStoreIdHelper.getStoreIDFromNetworkManager(cm, pattern)
            // An empty list is turned into a rejection so JS never receives an empty array from
            // this method.
            if(storeIDList.isEmpty()) {
                throw Exception("No Store Id Found")
            }
            promise.resolve(JsonConverterUtil.getJSONArrayFromStoreIDList(storeIDList))

        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            promise.reject("WIFI_ERROR", e)
        }
    }
    @ReactMethod
    fun getStoreIDListFromFilteredDomain(promise: Promise) {
        try {
            val pattern = Pattern.compile("([0-9]{5})")
            val cm = reactContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Same as getStoreIDList except the helper first requires the domain to end with a
            // store network suffix, so other Wi-Fi domains reject here.
            val storeIDList = WifiStoreIdHelper.getDomainFilteredStoreIDFromNetworkManager(cm, pattern)
            if(storeIDList.isEmpty()) {
                throw Exception("No Store Id Found")
            }
            promise.resolve(JsonConverterUtil.getJSONArrayFromStoreIDList(storeIDList))

        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            promise.reject("WIFI_ERROR", e)
        }
    }


    @ReactMethod
    fun getLogLevelList(promise: Promise) {
        try {
            // Keys mirror LogLevel's one-letter and full names, so JS can pass either key's value
            // to setLogLevel.
            val resultsList = Arguments.createMap()
            resultsList.putInt("d", 0)
            resultsList.putInt("v", 1)
            resultsList.putInt("i", 2)
            resultsList.putInt("w", 3)
            resultsList.putInt("e", 4)
            resultsList.putInt("DEBUG", 0)
            resultsList.putInt("VERBOSE", 1)
            resultsList.putInt("INFO", 2)
            resultsList.putInt("WARN", 3)
            resultsList.putInt("ERROR", 4)

            Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "List of all logLevels")
            Logger.log(LogLevel.INFO, "WIFI_LOCATOR", LogLevel.toString())

            promise.resolve(resultsList)

        } catch (e: Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            promise.reject("WIFI_ERROR", e)
        }
    }

    @ReactMethod
    fun getLogLevel(promise: Promise) {
        Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "Current log level: ${Logger.logLevel}")
        promise.resolve(Logger.logLevel)
    }

    @ReactMethod
    fun setLogLevel(logLevel: Int, promise: Promise) {
        Logger.log(LogLevel.INFO, "WIFI_LOCATOR", "Set Log Level to ${Logger.logLevel}")
        try {
            // Accepts 0 through 4 only, the values Logger.log has a branch for.
            if(logLevel < 0 || logLevel >= 5) {
                throw Exception("Log level out of range")
            }
            Logger.logLevel = logLevel
            promise.resolve(Logger.logLevel)
        }catch (e : Exception) {
            Logger.log(LogLevel.ERROR, "WIFI_LOCATOR", e.message.toString())
            // Unlike the other methods, the error message itself is used as the rejection code.
            promise.reject(e.message.toString())
        }
    }
}
