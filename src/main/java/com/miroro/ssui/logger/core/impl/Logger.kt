/*
 * Filters each log call against a level threshold, builds a JSON entry and passes it to the shared
 * LogFileExecutor for writing. Loggers created through clone keep a link to the logger they came
 * from. Config, user info, fields and log level are resolved at call time by walking that parent
 * chain, so a later change to an ancestor shows up in its children. Session info is different: a
 * child gets its own copy of the parent's reference once, at clone time. Calls are dropped without
 * notice when no config is found anywhere in the chain.
 */
package com.miroro.ssui.logger.core.impl

import android.content.Context
import com.miroro.ssui.logger.commons.Constants
import com.miroro.ssui.logger.commons.Utils
import com.miroro.ssui.logger.core.ILogger
import com.miroro.ssui.logger.core.executors.LogFileExecutor
import com.miroro.ssui.logger.models.Config
import com.miroro.ssui.logger.models.LogLevel
import com.miroro.ssui.logger.models.SessionInfo
import com.miroro.ssui.logger.models.UserInfo
import org.apache.commons.lang3.StringUtils
import org.json.JSONException
import org.json.JSONObject

class Logger(private val context: Context) : ILogger {
    private var config: Config? = null
    private var fields: Map<String, String>? = null
    private var logLevel: LogLevel? = null
    /**
     * Set only by clone and null for a root logger; every lookup that walks up the chain stops
     * here.
     */
    private var parent: Logger? = null
    private var sessionInfo: SessionInfo? = null
    private var userInfo: UserInfo? = null

    override fun setConfig(config: Config) {
        // The first call stores the config as given, and later calls merge into it, so settings
        // build up over repeated calls.
        this.config = this.config?.mergeWithOverride(config) ?: config
    }

    override fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = this.userInfo?.mergeWithOverride(userInfo) ?: userInfo
    }

    override fun setSessionInfo(sessionId: String) {
        // Only the first session id is kept, and later calls have no effect.
        if (sessionInfo == null) {
            sessionInfo = SessionInfo(sessionId)
        }
    }

    override fun clone(config: Config, fields: Map<String, String>): ILogger {
        val logger = Logger(context)
        logger.parent = this
        // The reference is copied now and getSessionInfo reads only the own field, so a session
        // set on the parent after cloning never reaches this child.
        logger.sessionInfo = this.sessionInfo
        logger.config = config
        // Filtering happens after parent is assigned, so the getUserInfo calls inside
        // clearNotApplicableFields already see the ancestors' user info.
        logger.fields = clearNotApplicableFields(fields)
        return logger
    }

    override fun setLogLevel(logLevel: LogLevel) {
        this.logLevel = logLevel
    }

    override fun debug(messagePattern: String, vararg params: Any?) {
        // Weights are debug 0, info 1, warn 2 and error 3, and a call is dropped when the resolved
        // weight is higher than its own. With a threshold of "warn" (2), debug and info return
        // here, while warn and error are written.
        if (getLogLevelWeight() > 0) return
        saveLog("debug", getFormattedMessage(messagePattern, *params), null)
    }

    override fun debug(message: String, params: Map<String, Any?>?) {
        if (getLogLevelWeight() > 0) return
        saveLog("debug", message, params)
    }

    override fun info(messagePattern: String, vararg params: Any?) {
        if (1 < getLogLevelWeight()) return
        saveLog("info", getFormattedMessage(messagePattern, *params), null)
    }

    override fun info(message: String, params: Map<String, Any?>?) {
        if (1 < getLogLevelWeight()) return
        saveLog("info", message, params)
    }

    override fun warn(messagePattern: String, vararg params: Any?) {
        if (2 < getLogLevelWeight()) return
        saveLog("warn", getFormattedMessage(messagePattern, *params), null)
    }

    override fun warn(message: String, params: Map<String, Any?>?) {
        if (2 < getLogLevelWeight()) return
        saveLog("warn", message, params)
    }

    override fun error(messagePattern: String, vararg params: Any?) {
        if (3 < getLogLevelWeight()) return
        saveLog("error", getFormattedMessage(messagePattern, *params), null)
    }

    override fun error(message: String, params: Map<String, Any?>?) {
        if (3 < getLogLevelWeight()) return
        saveLog("error", message, params)
    }

    private fun getConfig(): Config? {
        var config = this.config
        var log: Logger? = this
        while (true) {
            if (log?.parent == null) {
                break
            }
            log = log.parent
            // Each ancestor's config is merged into the accumulated one with mergeWithoutOverride.
            // If nothing has been accumulated yet, the ancestor's config is taken unchanged.
            config = config?.mergeWithoutOverride(log?.config) ?: log?.config
        }
        return config
    }

    private fun getUserInfo(): UserInfo? {
        var userInfo = this.userInfo
        var log: Logger? = this
        while (true) {
            if (log?.parent == null) {
                break
            }
            log = log.parent
            // Accumulates user info up the chain in the same way as getConfig.
            userInfo = userInfo?.mergeWithoutOverride(log?.userInfo) ?: log?.userInfo
        }
        return userInfo
    }

    private fun getSessionInfo(): SessionInfo? = sessionInfo

    private fun getFields(): Map<String, String> {
        val result: MutableMap<String, String> = LinkedHashMap()
        if (fields != null) {
            result.putAll(fields!!)
        }
        var log: Logger? = this
        // Ancestors only add keys that are not already present, so the nearest logger wins. A
        // child {a=1} under a parent {a=2, b=3} resolves to {a=1, b=3}.
        while (log?.parent != null) {
            log = log.parent
            if (log == null || log.fields == null) continue
            for ((curKey, curValue) in log.fields!!) {
                if (!result.containsKey(curKey)) {
                    result[curKey] = curValue
                }
            }
        }
        return result
    }

    private fun getLogLevelWeight(): Int {
        var logLevel = logLevel
        var log: Logger? = this
        // Takes the nearest non-null LogLevel in the chain whole, without merging it with levels
        // further up.
        while (logLevel == null && log?.parent != null) {
            log = log.parent
            logLevel = log?.logLevel
        }
        var level: String
        if (logLevel != null) {
            var infoUserInfo: UserInfo? = null
            var infoSessionInfo: SessionInfo? = null
            var infoFields: Map<String, String?>? = null
            // A null or empty default level falls back to "debug", which lets every call through
            // unless an override matches.
            level =
                if (StringUtils.isNotEmpty(logLevel.defaultLevel)) logLevel.defaultLevel ?: "debug"
                else "debug"
            val overrides = logLevel.overrides
            if (overrides != null) {
                // The last override whose key/value matches the current context wins
                for (override in overrides) {
                    val curKey = override.key
                    val curValue = override.value
                    val overrideLevel = override.level
                    if (overrideLevel != null) {
                        // User info and session keys are compared through getValue. Any other key
                        // matches if either the user's additionalInfo or the resolved fields holds
                        // the expected value. Each lookup runs at most once per call and is then
                        // reused.
                        if (Constants.USER_INFO_KEYS.contains(curKey)) {
                            if (infoUserInfo == null) {
                                infoUserInfo = getUserInfo()
                            }
                            if (!StringUtils.equals(infoUserInfo?.getValue(curKey), curValue)) {
                                continue
                            }
                        } else if (Constants.SESSION_INFO_KEYS.contains(curKey)) {
                            if (infoSessionInfo == null) {
                                infoSessionInfo = getSessionInfo()
                            }
                            if (!StringUtils.equals(infoSessionInfo?.getValue(curKey), curValue)) {
                                continue
                            }
                        } else {
                            if (infoUserInfo == null) {
                                infoUserInfo = getUserInfo()
                            }
                            if (!StringUtils.equals(infoUserInfo?.additionalInfo?.get(curKey), curValue)) {
                                if (infoFields == null) {
                                    infoFields = getFields()
                                }
                                if (!StringUtils.equals(infoFields?.get(curKey), curValue)) {
                                    continue
                                }
                            }
                        }
                        // Reached only when the override matched, so a later matching override
                        // replaces the level set by an earlier one.
                        level = overrideLevel
                    }
                }
            }
        } else {
            level = "debug"
        }
        var value: Int
        // An unrecognised level string maps to 0, the same as debug.
        when (level) {
            "debug" -> value = 0
            "warn" -> value = 2
            "error" -> value = 3
            "info" -> value = 1
            else -> value = 0
        }
        return value
    }

    private fun clearNotApplicableFields(fields: Map<String, String>): Map<String, String> {
        // The result is an unordered HashMap, so the key order of the input map is not kept.
        val result = HashMap<String, String>()
        for ((key, value) in fields) {
            val userInfo = getUserInfo()
            // Keys reserved for user or session info are never stored as fields.
            if (Constants.USER_INFO_KEYS.contains(key) || Constants.SESSION_INFO_KEYS
                    .contains(key)
            ) {
                continue
            }
            // A key that the resolved user info already has in additionalInfo is dropped as well.
            if (userInfo?.additionalInfo != null && userInfo.additionalInfo!!.containsKey(key)) {
                continue
            }
            result[key] = value
        }
        return result
    }

    /**
     * Each parameter replaces the next remaining "{}", in order; placeholders without a parameter
     * stay as they are. Throwables are written with
     * their stack trace.
     */
    private fun getFormattedMessage(messagePattern: String, vararg params: Any?): String {
        var formattedMessage = messagePattern
        for (param in params) {
            // replaceOnce leaves the text unchanged when no "{}" is left, so extra parameters are
            // ignored. "a {} b {}" with the parameter 1 gives "a 1 b {}".
            formattedMessage = StringUtils.replaceOnce(
                formattedMessage,
                "{}",
                when (param) {
                    null -> "null"
                    is Throwable -> Utils.getMessageAndStackTraceFromThrowable(param)
                    else -> param.toString()
                },
            )
        }
        return formattedMessage
    }

    @Throws(JSONException::class)
    private fun getLogEntry(
        config: Config,
        level: String?,
        message: String?,
        params: Map<String, Any?>?,
    ): String {
        val `object` = JSONObject()
        `object`.put("level", level)
        `object`.put("timestamp", Utils.getTimestamp())
        `object`.put("message", message)
        if (params != null) {
            `object`.put("params", Utils.getJSONObjectFromMap(params))
        }
        // User and session info are resolved again for every entry, so each entry reflects the
        // chain as it is at the moment of writing.
        val userInfo = getUserInfo()
        if (userInfo != null) {
            `object`.put("userInfo", userInfo.toJSONObject())
        }
        val sessionInfo = getSessionInfo()
        if (sessionInfo != null) {
            `object`.put("sessionInfo", sessionInfo.toJSONObject())
        }
        val fields = getFields()
        // getFields never returns null, so every entry carries a "fields" object, even an empty
        // one.
        if (fields != null) {
            `object`.put("fields", Utils.getJSONObjectFromMap(fields))
        }
        // The written line has the form {"index": config.index, "event": {level, timestamp,
        // message, params?, userInfo?, sessionInfo?, fields}}.
        return JSONObject().put("index", config.index).put("event", `object`).toString()
    }

    private fun saveLog(level: String?, message: String?, params: Map<String, Any?>?) {
        // Without a resolved config the entry is discarded before any JSON is built.
        val config = getConfig() ?: return
        try {
            LogFileExecutor.getInstance(context).writeLogToFile(
                config,
                getLogEntry(config, level, message, params),
            )
        } catch (e: JSONException) {
            // The failure is reported through warn, so the report only appears when the warn level
            // passes the threshold.
            warn("Error {} parsing log entry for message {}.", e, message)
        }
    }

    companion object {
        @JvmStatic
        fun dumpFiles(context: Context) {
            // Calls go to the executor instance for the given context, so they do not depend on
            // any Logger instance.
            LogFileExecutor.getInstance(context).dumpFiles()
        }

        @JvmStatic
        fun dumpFilesAndClear(context: Context) {
            LogFileExecutor.getInstance(context).dumpFilesAndClear()
        }
    }
}
