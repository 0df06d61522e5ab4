/*
 * Exposes native loggers to JavaScript through the React Native bridge, keeping one logger
 * instance per caller-chosen string id. Every call except create looks up its id and does nothing
 * if the id is unknown, so create (or copy) must run first for an id. Bridge inputs (ReadableMap
 * and ReadableArray) are converted into Config, UserInfo, LogLevel or plain Kotlin maps before
 * being handed to the logger. Host lifecycle events call Logger.dumpFiles on pause, and
 * Logger.dumpFilesAndClear on destroy, which also drops every registered logger.
 */
package com.miroro.ssui.logger

import android.util.Log
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.miroro.ssui.logger.commons.Constants
import com.miroro.ssui.logger.core.ILogger
import com.miroro.ssui.logger.core.impl.Logger
import com.miroro.ssui.logger.models.Config
import com.miroro.ssui.logger.models.LogLevel
import com.miroro.ssui.logger.models.LogLevelOverride
import com.miroro.ssui.logger.models.UserInfo
import java.math.BigInteger
import java.util.Collections
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.math.NumberUtils

class LoggerModule(reactContext: ReactApplicationContext) :
    NativeLoggerSpec(reactContext), LifecycleEventListener {

    /**
     * Holds the live loggers keyed by id. It is a plain HashMap with no locking of its own.
     */
    private val loggerMap = HashMap<String, ILogger>()

    override fun getName(): String {
        return NAME
    }

    init {
        // Registration is what makes onHostPause and onHostDestroy run for this module.
        reactContext.addLifecycleEventListener(this);
    }

    override fun onHostResume() {
    }

    override fun onHostPause() {
        val context = reactApplicationContext.applicationContext
        // Uses the static Logger call with the application context, so it is not tied to any
        // particular id in loggerMap.
        Logger.dumpFiles(context)
    }

    override fun onHostDestroy() {
        val context = reactApplicationContext.applicationContext
        Logger.dumpFilesAndClear(context)
        // After destroy, each id must be created again before any further calls on it take effect.
        loggerMap.clear()
    }

    override fun create(id: String) {
        // Calling create again with an existing id replaces that logger, discarding its config,
        // user info and log level.
        this.loggerMap[id] = Logger(reactApplicationContext.applicationContext)
    }

    override fun setConfig(id: String, config: ReadableMap) {
        // An unknown id is a silent no-op, and nothing is reported back to JavaScript.
        this.loggerMap[id]?.setConfig(
            getConfigFromReadableMap(config)
        )
    }

    override fun setUserInfo(id: String, userInfo: ReadableMap) {
        this.loggerMap[id]?.setUserInfo(
            getUserInfoFromReadableMap(userInfo)
        )
    }

    override fun setSessionInfo(id: String, sessionId: String) {
        this.loggerMap[id]?.setSessionInfo(
            sessionId
        )
    }

    override fun copy(
        baseLoggerId: String,
        newLoggerId: String,
        config: ReadableMap,
        fields: ReadableMap
    ) {
        // Runs only when the base logger exists. An existing logger under newLoggerId is
        // overwritten. Fields keep every non-empty string entry, because no keys are ignored.
        this.loggerMap[baseLoggerId]?.apply {
            loggerMap[newLoggerId] = this.clone(
                config = getConfigFromReadableMap(config),
                fields = getStringMapFromReadableMap(fields, Collections.emptyList())
            )
        }
    }


    override fun setLogLevel(id: String, logLevel: ReadableMap) {
        this.loggerMap[id]?.setLogLevel(getLogLevelFromReadableMap(logLevel))
    }

    override fun debug(id: String, message: String, params: ReadableMap) {
        this.loggerMap[id]?.debug(
            message = message,
            params = getMapFromReadableMap(params)
        )
    }

    override fun info(id: String, message: String, params: ReadableMap) {
        this.loggerMap[id]?.info(
            message = message,
            params = getMapFromReadableMap(params)
        )
    }

    override fun warn(id: String, message: String, params: ReadableMap) {
        this.loggerMap[id]?.warn(
            message = message,
            params = getMapFromReadableMap(params)
        )
    }

    override fun error(id: String, message: String, params: ReadableMap) {
        this.loggerMap[id]?.error(
            message = message,
            params = getMapFromReadableMap(params)
        )
    }


    private fun getConfigFromReadableMap(config: ReadableMap): Config {
        // Any key absent from the map becomes null in the Config.
        val url = if (config.hasKey("url")) config.getString("url") else null
        val index = if (config.hasKey("index")) config.getString("index") else null
        // The JavaScript key "format" fills Config.format.
        val clientContext = if (config.hasKey("format")) config.getString("format") else null

        return Config(
            url = url,
            index = index,
            format = clientContext
        )
    }

    private fun getUserInfoFromReadableMap(userInfo: ReadableMap): UserInfo {

        // The parsed number keeps leading zeros out and rejects signs. "00123" becomes 123, while
        // "-5", "12a" and "" all fail NumberUtils.isDigits and become null.
        val storeNumberString = if (userInfo.hasKey("storeNumber")) userInfo.getString("storeNumber") else null

        // Only purely numeric store numbers are kept
        val storeNumberBI =
            if (storeNumberString != null) if (NumberUtils.isDigits(storeNumberString)) BigInteger(
                storeNumberString
            ) else null else null

        val userId = if (userInfo.hasKey("userId")) userInfo.getString("userId") else null
        val country = if (userInfo.hasKey("country")) userInfo.getString("country") else null
        val market = if (userInfo.hasKey("market")) userInfo.getString("market") else null

        // Collects every remaining non-empty string entry whose key is not in
        // Constants.USER_INFO_KEYS. Non-string values are dropped.
        val extraInfo = getStringMapFromReadableMap(userInfo, Constants.USER_INFO_KEYS)

        return UserInfo(
            userId = userId,
            country = country,
            market = market,
            storeNumber = storeNumberBI,
            additionalInfo = extraInfo
        )
    }

    private fun checkStringTypeInMap(map: ReadableMap?, key: String): Boolean {
        // This is false for a key that is present but holds null or a non-string value, so callers
        // can read the value with getString without a type mismatch.
        return map != null && map.hasKey(key) && map.getType(key) == ReadableType.String
    }

    /**
     * A null array yields an empty set. An element that is not a map, or lacks a string key, value
     * or level, is skipped without error. LinkedHashSet keeps input order and drops entries equal
     * under LogLevelOverride's equality.
     */
    private fun getLogLevelOverridesFromReadableArray(logLevelOverrides: ReadableArray?): Set<LogLevelOverride> {
        if (logLevelOverrides != null) {
            val logLevelOverridesSet = LinkedHashSet<LogLevelOverride>()

            for (index in 0 until logLevelOverrides.size()) {
                if (logLevelOverrides.getType(index) == ReadableType.Map) {
                    val logMap = logLevelOverrides.getMap(index)

                    if (logMap != null &&
                        checkStringTypeInMap(logMap, "key") &&
                        checkStringTypeInMap(logMap, "value") &&
                        checkStringTypeInMap(logMap, "level")
                    ) {
                        val logLevelOverride = LogLevelOverride(
                            key = logMap.getString("key"),
                            value = logMap.getString("value"),
                            level = logMap.getString("level")
                        )
                        logLevelOverridesSet.add(logLevelOverride)
                    }
                }
            }
            return logLevelOverridesSet;
        } else {
            return Collections.emptySet()
        }
    }

    private fun getLogLevelFromReadableMap(logLevel: ReadableMap): LogLevel {

        // If defaultLevel is missing or not a string, the result is "debug" with null overrides,
        // and any overrides sent are ignored.
        if (logLevel.hasKey("defaultLevel") && logLevel.getType("defaultLevel") == ReadableType.String) {
            val defaultLevel = logLevel.getString("defaultLevel")

            val logLevelOverrides = getLogLevelOverridesFromReadableArray(logLevel.getArray("overrides"))
            return LogLevel(
                defaultLevel = defaultLevel,
                overrides = logLevelOverrides
            )
        } else {
            return LogLevel(defaultLevel = "debug", overrides = null)
        }
    }


    /**
     * Keeps only string values that are non-empty and not listed in ignoreKeys. For
     * {"a":"x","b":"","c":1} the result is {"a":"x"}. Key order is not preserved.
     */
    private fun getStringMapFromReadableMap(readableMap: ReadableMap, ignoreKeys: List<String>): Map<String, String> {
        val map = HashMap<String, String>()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            if (readableMap.getType(key) == ReadableType.String && !ignoreKeys.contains(key)) {
                val value = readableMap.getString(key)
                if (StringUtils.isNotEmpty(value)) {
                    // StringUtils.isNotEmpty returns false for null, so this assertion is reached
                    // only with a non-null value.
                    map[key] = value!!
                }
            }
        }
        return map
    }

    /**
     * Converts an array element by element, recursing into nested maps and arrays.
     */
    private fun getArrayFromReadableArray(readableArray: ReadableArray?): List<Any> {
        if (readableArray == null) {
            return Collections.emptyList()
        }
        val list = ArrayList<Any>()
        (0 until readableArray.size()).forEach { i ->
            when (readableArray.getType(i)) {
                // Every bridge number becomes a Double, so 3 arrives as 3.0.
                ReadableType.Number -> list.add(readableArray.getDouble(i))
                ReadableType.Boolean -> list.add(readableArray.getBoolean(i))
                ReadableType.String -> list.add(readableArray.getString(i))
                ReadableType.Map -> list.add(getMapFromReadableMap(readableArray.getMap(i)))
                ReadableType.Array -> list.add(getArrayFromReadableArray(readableArray.getArray(i)))
                else -> {
                    // Types not listed above, such as null, are stored as the string form of their
                    // Dynamic wrapper.
                    val dynamic = readableArray.getDynamic(i)
                    list.add(dynamic.toString())
                }
            }
        }
        return list
    }


    /**
     * A LinkedHashMap keeps the bridge's key iteration order. This function and
     * getArrayFromReadableArray call each other for nested values.
     */
    private fun getMapFromReadableMap(readableMap: ReadableMap?): Map<String, Any> {
        if (readableMap == null) {
            return Collections.emptyMap()
        }
        val map = LinkedHashMap<String, Any>()
        val iterator = readableMap.keySetIterator()
        while (iterator.hasNextKey()) {
            val key = iterator.nextKey()
            // Writes one debug log line per key on every log call that carries params.
            Log.d("Logger", "Key: $key, Type: ${readableMap.getType(key)}")
            val value: Any = when (readableMap.getType(key)) {
                ReadableType.Number -> readableMap.getDouble(key)
                ReadableType.Boolean -> readableMap.getBoolean(key)
                ReadableType.String -> readableMap.getString(key)!!
                ReadableType.Map -> getMapFromReadableMap(readableMap.getMap(key))
                ReadableType.Array -> getArrayFromReadableArray(readableMap.getArray(key))
                else -> readableMap.getDynamic(key).toString()
            }
            map[key] = value
        }
        return map
    }


    companion object {
        /**
         * getName returns this value, which is the module name the JavaScript side looks up.
         */
        const val NAME = "Logger"
    }


}
