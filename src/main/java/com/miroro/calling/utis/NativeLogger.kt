/*
 * Wraps one shared ILogger and enriches each entry with user, device, network and active-call
 * context. The first initialize call builds the logger with the stored log config, level and a
 * random session id. It then asks three stores for user, device and network info through callbacks
 * and pushes the merged result to the logger through updateUserInfo. Overloads that assemble their
 * own params merge in call details from CallingImplementationModule when the dynamic module is
 * installed. Each entry then goes either to Logcat (when isDev) or to the shared logger. Until
 * initialize has run, logger is null and entries sent to it are dropped without error.
 */
package com.miroro.calling.utis

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.miroro.calling.CallingImplementationModule
import com.miroro.calling.utis.persistance.DeviceInfoStore
import com.miroro.calling.utis.persistance.LogConfigStore
import com.miroro.calling.utis.persistance.NetworkInfoStore
import com.miroro.calling.utis.persistance.UserInfoStore
import com.miroro.ssui.logger.core.ILogger
import com.miroro.ssui.logger.core.impl.Logger
import com.miroro.ssui.logger.models.Config
import com.miroro.ssui.logger.models.LogLevel
import com.miroro.ssui.logger.models.UserInfo
import java.lang.reflect.Method
import java.math.BigInteger
import java.util.UUID

object NativeLogger {
    /**
     * Kept from the first initialize call; a later call replaces it only when the new context is a
     * ReactApplicationContext with an active React instance.
     */
    private var context: Context? = null
    /**
     * Both this and the module below are created lazily by initialiseCallingImplementationModule,
     * never in initialize.
     */
    private var downloadHelper: DownloadHelper? = null
    private var callingImplementationModule: CallingImplementationModule? = null
    private var logger : ILogger? = null
    /**
     * These three maps hold string values only; the stores' callbacks or the setters fill them,
     * and only updateUserInfo reads them.
     */
    private var userInfo : Map<String, String>? = null
    private var deviceInfo : Map<String, String>? = null
    private var networkInfo : Map<String, String>? = null
    private var env : String? = null
    /**
     * Sent as the "id" field of the cloned logger's base fields.
     */
    private const val FIELD_ID = "connectedAssistance"
    /**
     * When true, every entry goes to Logcat through Log and the shared logger is bypassed.
     */
    private val isDev: Boolean = false

    /**
     * Sets the module only when a context exists and "webex_dynamic_module" is reported installed;
     * otherwise the field stays null and the next log call tries again.
     */
    private fun initialiseCallingImplementationModule() {
        if (context != null) {
            if (downloadHelper == null) {
                downloadHelper = DownloadHelper.getInstance(context!!)
            }
            if (downloadHelper!!.isModuleInstalled("webex_dynamic_module")) {
                callingImplementationModule = CallingImplementationModule.getInstance(context!!)
            }
        }
    }

    /**
     * Caller fields are added after the call map, so on a key clash the caller's value wins. For
     * example, calls {"callId":"a"} plus fields {"callId":"b","x":1} gives {"callId":"b","x":1}.
     * With null fields only the calls are returned, and with no module only the fields, or an
     * empty map.
     */
    private fun addCurrentCallDetails(fields: Map<String, Any>?): Map<String, Any> {
        var calls: Map<String, Any> = mapOf()
        if (callingImplementationModule == null) {
            initialiseCallingImplementationModule()
        }
        if (callingImplementationModule != null) {
            calls = callingImplementationModule!!.calls
        }
        if (fields != null) {
            return calls + fields
        }
        return calls
    }

    @JvmStatic
    fun initialize(context: ReactApplicationContext) {
        // Replaces the stored context when none is set yet or when this React context has an
        // active instance, so a live React context takes over from an earlier one.
        if (this.context == null || context.hasActiveReactInstance()) {
            this.context = context
        }
        // Logger setup runs once per process; later calls can only swap the context.
        if(this.logger == null) {
            logger = Logger(context).clone(LogConfigStore.getLogConfig(), mapOf("id" to FIELD_ID))
            logger!!.setConfig(LogConfigStore.getLogConfig())
            logger!!.setLogLevel(LogLevel(LogConfigStore.getLogLevel(), null))
            // Each process starts with a fresh random session id, which setSessionInfo can replace
            // later.
            logger!!.setSessionInfo(UUID.randomUUID().toString())
            // A failed fetch is only written to Logcat and leaves the matching map as it was,
            // possibly null.
            UserInfoStore.getUserInfo(context, successCallback = { data -> userInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_user_info", "Error Fetching pref_user_info from storage manager: $errorMessage")
            })
            DeviceInfoStore.getDeviceInfo(context, successCallback = { data -> deviceInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_device_info", "Error Fetching pref_device_info from storage manager: $errorMessage")
            })
            NetworkInfoStore.getNetworkInfo(context, successCallback = { data -> networkInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_network_info", "Error Fetching pref_network_info from storage manager: $errorMessage")
            })

            env = LogConfigStore.getEnv()
            // Pushes whatever maps are set at this point; data that a store delivers later reaches
            // the logger only through another updateUserInfo call.
            updateUserInfo()
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        // && binds tighter than ||, so any Context is stored when none is set, but a later one
        // replaces it only if it is an active ReactApplicationContext.
        if (this.context == null || context is ReactApplicationContext && context.hasActiveReactInstance()) {
            this.context = context
        }
        if(this.logger == null) {
            logger = Logger(context).clone(LogConfigStore.getLogConfig(), mapOf("id" to FIELD_ID))
            logger!!.setConfig(LogConfigStore.getLogConfig())
            logger!!.setLogLevel(LogLevel(LogConfigStore.getLogLevel(), null))
            logger!!.setSessionInfo(UUID.randomUUID().toString())

            UserInfoStore.getUserInfo(context, successCallback = { data -> userInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_user_info", "Error Fetching pref_user_info from storage manager: $errorMessage")
            })
            DeviceInfoStore.getDeviceInfo(context, successCallback = { data -> deviceInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_device_info", "Error Fetching pref_device_info from storage manager: $errorMessage")
            })
            NetworkInfoStore.getNetworkInfo(context, successCallback = { data -> networkInfo = data.toMap() }, errorCallback = { errorMessage ->
                Log.e("pref_network_info", "Error Fetching pref_network_info from storage manager: $errorMessage")
            })

            env = LogConfigStore.getEnv()
            updateUserInfo()
        }
    }

    /**
     * Does nothing before initialize has created the logger.
     */
    public fun setLogLevel(logLevel: String) {
        logger?.let { it.setLogLevel(LogLevel(logLevel, null)) }
    }

    public fun setConfig(config: Config) {
        logger?.let { it.setConfig(config) }
    }

    /**
     * The setters store stringified copies and do not push anything to the logger; call
     * updateUserInfo afterwards for the change to take effect.
     */
    public fun setUserInfo(userInfo: HashMap<String, Any>) {
        this.userInfo = convertHashMap(userInfo)
    }

    public fun setDeviceInfo(deviceInfo: Map<String, Any>) {
        this.deviceInfo = convertHashMap(deviceInfo)
    }

    public fun setNetWorkInfo(networkInfo: Map<String, Any>) {
        this.networkInfo = convertHashMap(networkInfo)
    }

    public fun setEnv(env: String) {
        this.env = env
    }

    /**
     * Builds one flat map in order: device info, then "env", then the chosen user keys, so a later
     * entry overwrites an earlier one with the same key. Nothing is sent when userInfo is null.
     */
    public fun updateUserInfo() {
        val userInfoMap: MutableMap<String, String> = HashMap()
        deviceInfo?.let {
            userInfoMap.putAll(it)
        }
        env?.let {
            userInfoMap.put("env", it)
        }
        userInfo?.let {
            // A user key that is missing yields the text "null", since toString on a null value
            // returns "null".
            userInfoMap.putAll(
                hashMapOf(
                    "domain" to it["domain"].toString(),
                    "state" to it["state"].toString(),
                    "homeSite" to it["homeSite"].toString(),
                    "division" to it["division"].toString(),
                    "employeeType" to it["employeeType"].toString(),
                    "employmentStatus" to it["employmentStatus"].toString(),
                    "regionNumber" to it["regionNumber"].toString(),
                    "impersonating" to it["impersonating"].toString(),
                )
            )
            // For example, "1234" parses to 1234, while "null" or "12a" throws
            // NumberFormatException and falls back to 0.
            val storeNumber = try {
                BigInteger(it["storeNumber"].toString())
            } catch ( e: NumberFormatException) {
                BigInteger("0")
            }
            // The UserInfo is built from userId, country, an empty string, the parsed store number
            // and the merged map.
            logger?.setUserInfo(
                UserInfo(
                    it["userId"].toString(), it["country"].toString(), "",
                    storeNumber, userInfoMap
                )
            )
        }
    }

    public fun setSessionInfo(sessionId: String) {
        logger?.setSessionInfo(sessionId)
    }

    /**
     * Sends params.toMap() as given; this overload adds no call details.
     */
    public fun debug(message: String, params: DebugParams) {
        if(isDev) {
            Log.d(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let {
                it.debug(message, params.toMap())
            }
        }
    }

    public fun debug(message: String, description: String, fields: Map<String, Any>? = null) {
        // the first frame outside this logger is the caller of this method
        val stackTrace = Thread.currentThread().stackTrace
        // Skips the first two frames, then takes the first frame whose class is not NativeLogger,
        // so frames from this object's own overloads are passed over. If every remaining frame
        // belongs to NativeLogger, it falls back to index 2.
        val stackElement = stackTrace.drop(2).firstOrNull { it.className != NativeLogger::class.java.name } ?: stackTrace[2]
        val params = DebugParams(
            method = stackElement.methodName,
            className = stackElement.className,
            tag = 1,
            description = description,
            fields = addCurrentCallDetails(fields)
        )
        // When isDev is set the entry is logged here; otherwise it is handed to the params
        // overload, which checks isDev again and reaches the shared logger.
        if(isDev) {
            Log.d(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            debug(message, params)
        }
    }

    /**
     * Takes the method and class names from the reflected Method instead of walking the stack, so
     * the recorded source is whatever Method the caller passes.
     */
    public fun debug(message: String, description: String, method: Method, fields: Map<String, Any>?) {
        val params = DebugParams(
            method = method.name,
            className = method.declaringClass.name,
            tag = 1,
            description = description,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.d(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            debug(message, params)
        }
    }

    /**
     * Uses the caller-supplied method and class names as they are, with no stack walk.
     */
    public fun debug(
        message: String,
        description: String,
        methodName: String,
        className: String,
        fields: Map<String, Any>?
    ) {
        val params = DebugParams(
            method = methodName,
            className = className,
            tag = 1,
            description = description,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.d(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            debug(message, params)
        }
    }

    /**
     * Like the params debug overload, this sends params.toMap() without merging call details.
     */
    public fun info(message: String, params: LoggerParams) {
        if(isDev) {
            Log.i(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let {
                it.info(message, params.toMap())
            }
        }
    }

    /**
     * Only the description and merged fields go into LoggerParams; no method or class is recorded
     * for info entries.
     */
    public fun info(message: String, description: String, fields: Map<String, Any>? = null) {
        val params = LoggerParams(
            description = description,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.i(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            info(message, params)
        }
    }

    /**
     * Same as the params info overload but at warn level.
     */
    public fun warn(message: String, params: LoggerParams) {
        if(isDev) {
            Log.w(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let {
                it.warn(message, params.toMap())
            }
        }
    }

    /**
     * Builds the same kind of LoggerParams as info and sends it at warn level.
     */
    public fun warn(message: String, description: String, fields: Map<String, Any>? = null) {
        val params = LoggerParams(
            description = description,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.w(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            warn(message, params)
        }
    }

    /**
     * The three error overloads that take a params object differ only in the params type; each
     * sends its toMap() output as given.
     */
    public fun error(message: String, params: ErrorParams) {
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let { it.error(message, params.toMap()) }
        }
    }

    public fun error(message: String, params: ErrorParamsWithStack) {
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let { it.error(message, params.toMap()) }
        }
    }

    public fun error(message: String, params: ErrorParamsWithoutStack) {
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$message | ${params.toMap()}")
        } else {
            logger?.let { it.error(message, params.toMap()) }
        }
    }

    /**
     * Records the nearest caller outside NativeLogger, found as in the text-based debug overload,
     * together with the description and merged call fields, without any stack text.
     */
    public fun error(
        errorMessage: String,
        errorDescription: String,
        fields: Map<String, Any>? = null
    ) {
        // the first frame outside this logger is the caller of this method
        val stackTrace = Thread.currentThread().stackTrace
        val stackElement = stackTrace.drop(2).firstOrNull { it.className != NativeLogger::class.java.name } ?: stackTrace[2]
        val fileName: String = stackElement.className
        val methodName: String = stackElement.methodName
        val params = ErrorParamsWithoutStack(
            method = methodName,
            className = fileName,
            description = errorDescription,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    public fun error(
        errorMessage: String,
        errorDescription: String,
        method: Method,
        fields: Map<String, Any>?
    ) {
        // Method and class names come from the reflected Method.
        val params = ErrorParamsWithoutStack(
            method = method.name,
            className = method.declaringClass.name,
            description = errorDescription,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    public fun error(
        errorMessage: String,
        errorDescription: String,
        methodName: String,
        className: String,
        fields: Map<String, Any>?
    ) {
        // Method and class names are taken as given.
        val params = ErrorParamsWithoutStack(
            method = methodName,
            className = className,
            description = errorDescription,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    /**
     * The stack parameter is stored as stackTrace, while method and class still come from the
     * current thread's stack, so the stack text can describe a different place than the recorded
     * caller.
     */
    public fun error(
        errorMessage: String,
        errorDescription: String,
        stack: String,
        fields: Map<String, Any>? = null
    ) {
        // the first frame outside this logger is the caller of this method
        val stackTrace = Thread.currentThread().stackTrace
        val stackElement = stackTrace.drop(2).firstOrNull { it.className != NativeLogger::class.java.name } ?: stackTrace[2]
        val methodName: String = stackElement.methodName
        val fileName: String = stackElement.className
        val params = ErrorParamsWithStack(
            method = methodName,
            className = fileName,
            description = errorDescription,
            stackTrace = stack,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    public fun error(
        errorMessage: String,
        errorDescription: String,
        stack: String,
        method: Method,
        fields: Map<String, Any>?
    ) {
        // Combines caller-supplied stack text with names from the reflected Method.
        val params = ErrorParamsWithStack(
            method = method.name,
            className = method.declaringClass.name,
            description = errorDescription,
            stackTrace = stack,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    public fun error(
        errorMessage: String,
        errorDescription: String,
        stack: String,
        methodName: String,
        className: String,
        fields: Map<String, Any>?
    ) {
        // Every value is caller-supplied except the merged call details.
        val params = ErrorParamsWithStack(
            method = methodName,
            className = className,
            description = errorDescription,
            stackTrace = stack,
            fields = addCurrentCallDetails(fields)
        )
        if(isDev) {
            Log.e(NativeLogger::class.java.simpleName, "$errorMessage | ${params.toMap()}")
        } else {
            error(errorMessage, params)
        }
    }

    /**
     * Turns every value into text, so {"a":1,"b":null} becomes {"a":"1","b":"null"}. If iteration
     * throws, the error is logged and the entries converted so far are returned.
     */
    private fun convertHashMap(map: Map<String, Any?>): Map<String, String> {
        val tempMap = HashMap<String, String>()
        try {
            for ((key, value) in map) {
                val stringValue: String = value?.toString() ?: "null"
                tempMap[key] = stringValue
            }
        } catch (e: Exception) {
            Log.e(NativeLogger::class.java.simpleName, "Error converting HashMap: ${e.message}")
        }
        return tempMap
    }

    /**
     * Returns null until initialize has created the logger.
     */
    @JvmStatic
    fun getLoggerInstance(): ILogger? {
        return logger
    }

}
