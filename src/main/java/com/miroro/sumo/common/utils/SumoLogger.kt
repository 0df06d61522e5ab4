/*
 * Turns app log calls into structured log entries that carry session and device keys. Each public
 * method fixes a state and a level, packs its arguments into a LoggerMap and passes it to
 * logAndPublishToSplunk. That method builds an Entry through a chained builder, adds custom keys
 * read from SumoOptionsFactory.sumoOptionsMap and a correlation id, then logs it. If any step
 * throws an Exception, localLoggerOnly writes one flattened line to Timber under a fixed tag
 * instead. The shared featureCorrelationId is used whenever a call passes an empty correlation id.
 */
package com.miroro.sumo.common.utils

import com.miroro.sumo.common.models.Domain
import com.miroro.sumo.common.models.LoggerMap
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.logging.structured_logging_assistant.Entry
import com.miroro.sumo.logging.structured_logging_assistant.LogLevel
import com.miroro.sumo.logging.structured_logging_assistant.State
import timber.log.Timber

class SumoLogger {
    companion object {
        private const val LOCAL_LOGGER_TAG: String = "SumoLocalLogger"
        /**
         * Any caller can reassign this. getCorrelationId reads it at the moment of each log call,
         * so a change applies from the next entry on. While it stays empty, calls without their
         * own id log an empty correlation id.
         */
        var featureCorrelationId: String = ""

        /* LogSuccess */
        @JvmStatic
        @JvmOverloads
        fun logSuccess(
            action: String,
            detailMessage: String,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.success,
                    logLevel = LogLevel.info,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /* LogError */
        @JvmStatic
        @JvmOverloads
        fun logError(
            action: String,
            detailMessage: String,
            err: Throwable,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.error,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    err = err,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /**
         * This overload leaves err unset in the LoggerMap, so logAndPublishToSplunk takes the
         * branch without a throwable.
         */
        @JvmStatic
        @JvmOverloads
        fun logError(
            action: String,
            detailMessage: String,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.error,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /* LogWarn */
        @JvmStatic
        @JvmOverloads
        fun logWarn(
            action: String,
            detailMessage: String,
            err: Throwable,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.warn,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    err = err,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /**
         * Both logWarn overloads record State.error. Only the level separates them from logError.
         */
        @JvmStatic
        @JvmOverloads
        fun logWarn(
            action: String,
            detailMessage: String,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.warn,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /* LogTrace */
        @JvmStatic
        @JvmOverloads
        fun logTrace(
            action: String,
            detailMessage: String,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.success,
                    logLevel = LogLevel.trace,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /**
         * Unlike the overload without err, this one records State.error while keeping the trace
         * level.
         */
        @JvmStatic
        @JvmOverloads
        fun logTrace(
            action: String,
            detailMessage: String,
            err: Throwable,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.trace,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    err = err,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /* LogDebug */
        @JvmStatic
        @JvmOverloads
        fun logDebug(
            action: String,
            detailMessage: String,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.success,
                    logLevel = LogLevel.debug,
                    detailMessage = detailMessage,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /**
         * The throwable is not stored in the LoggerMap. Its message is appended to the text
         * instead, so the entry goes through the branch without a throwable. For example, "Sync
         * failed" with an err whose message is "timeout" becomes "Sync failed. timeout". With err
         * null, Kotlin string concatenation gives "Sync failed. null".
         */
        @JvmStatic
        @JvmOverloads
        fun logDebugError(
            action: String,
            detailMessage: String,
            err: Throwable? = null,
            detailsMap: HashMap<String, Any> = hashMapOf(),
            messageId: String = "",
            correlationId: String = ""
        ) =
            logAndPublishToSplunk(
                LoggerMap(
                    action = action,
                    state = State.error,
                    logLevel = LogLevel.debug,
                    detailMessage = detailMessage + ". " + err?.message,
                    detailsMap = detailsMap,
                    messageId = messageId,
                    correlationId = correlationId
                )
            )

        /**
         * This is the single sink for every public method. The only difference between its two
         * branches is whether a throwable is passed to andDetails.
         */
        private fun logAndPublishToSplunk(
            loggerMap: LoggerMap
        ) {
            try {
                // A non-null err selects the andDetails overload that takes the throwable, so its
                // details travel with the entry.
                loggerMap.err?.let {
                    // The chain sets action, result, details, custom keys, correlation id and
                    // level, and only andLog at the end emits the entry.
                    Entry.makeANoteOf().theAction(loggerMap.action).withResult(loggerMap.state)
                        .andDetails(
                            loggerMap.detailMessage,
                            loggerMap.detailsMap,
                            it
                        )
                        .andCustomKeyValues(getCustomMap(loggerMap.messageId))
                        .andAddCorrelationId(getCorrelationId(loggerMap.correlationId))
                        .thenComposeWith(loggerMap.logLevel)
                        .andLog()
                } ?: run {
                    Entry.makeANoteOf().theAction(loggerMap.action).withResult(loggerMap.state)
                        .andDetails(loggerMap.detailMessage, loggerMap.detailsMap)
                        .andCustomKeyValues(getCustomMap(loggerMap.messageId))
                        .andAddCorrelationId(getCorrelationId(loggerMap.correlationId))
                        .thenComposeWith(loggerMap.logLevel)
                        .andLog()
                }
            } catch (e: Exception) {
                // Only Exception is caught, so an Error thrown in the chain still propagates to
                // the caller.
                localLoggerOnly(loggerMap, e)
            }

        }

        /**
         * The only caller passes the caught exception. With e left null, just the entry line is
         * written.
         */
        private fun localLoggerOnly(loggerMap: LoggerMap, e: Exception? = null) {
            e?.let {
                Timber.tag(LOCAL_LOGGER_TAG)
                    .v("logPublishToSplunkFailed; exception: " + it.message)
            }
            val action = loggerMap.action
            val result = loggerMap.state
            val message = loggerMap.detailMessage
            val details = loggerMap.detailsMap
            // getCustomMap is called without the messageId here, so the local line never carries
            // it. The braces of HashMap.toString are stripped so the pairs splice into the outer
            // braces. For example, {env=prod, appId=a1} becomes "env=prod, appId=a1". Any brace
            // inside a value is removed as well.
            val customMapStringWithParentheses = getCustomMap().toString()
            val customMapString = customMapStringWithParentheses
                .replace("{", "")
                .replace("}", "")

            val correlationId = getCorrelationId(loggerMap.correlationId)

            // With no custom keys, the middle part collapses to ", , correlationId=...". The
            // LoggerMap fields are inserted through their own toString forms.
            var combinedLocalLog = "LocalLog: {" +
                    "action=$action" +
                    ", result=$result" +
                    ", message=$message" +
                    ", details=$details" +
                    ", $customMapString" +
                    ", correlationId=$correlationId}; "

            // The error text is appended after the closing "}; ", with a trailing space.
            loggerMap.err?.let {
                combinedLocalLog += ("error: ${it.message} ")
            }

            // Timber priorities follow the level. Every level not listed, trace included, falls to
            // verbose.
            when (loggerMap.logLevel) {
                LogLevel.info ->
                    Timber.tag(LOCAL_LOGGER_TAG).i(combinedLocalLog)
                LogLevel.debug ->
                    Timber.tag(LOCAL_LOGGER_TAG).d(combinedLocalLog)
                LogLevel.warn ->
                    Timber.tag(LOCAL_LOGGER_TAG).w(combinedLocalLog)
                LogLevel.error ->
                    Timber.tag(LOCAL_LOGGER_TAG).e(combinedLocalLog)
                else ->
                    Timber.tag(LOCAL_LOGGER_TAG).v(combinedLocalLog)
            }
        }

        /**
         * The returned map is a LinkedHashMap, so keys appear in the order they are inserted
         * below. The options map is read on every call, so changes to it show up in the next
         * entry.
         */
        private fun getCustomMap(messageId: String = ""): HashMap<String, Any> {
            val customMap: LinkedHashMap<String, Any> = linkedMapOf()
            val sumoOptionsMap = SumoOptionsFactory.sumoOptionsMap
            // User-specific keys are only added when a user id is present
            if (sumoOptionsMap["userId"] !== null) {
                // User-scoped keys go through putValueInMap, which skips values whose string form
                // is empty.
                putValueInMap("userId", sumoOptionsMap["userId"]!!, customMap)
                if (sumoOptionsMap["countryCode"] !== null)
                    putValueInMap("countryCode", sumoOptionsMap["countryCode"]!!, customMap)
                if (sumoOptionsMap["siteId"] !== null)
                    putValueInMap("siteId", sumoOptionsMap["siteId"]!!, customMap)
                // Both a null value and an empty string value skip the domain key.
                if (sumoOptionsMap["domainNumber"] !== null &&
                    sumoOptionsMap["domainNumber"].toString().isNotEmpty()
                )
                    // The stored value is the string form of the Domain resolved from the number.
                    // A non-numeric value makes toInt throw NumberFormatException.
                    customMap["domain"] =
                        Domain.from(sumoOptionsMap["domainNumber"].toString().toInt()).toString()
                if (sumoOptionsMap["osDeviceId"] !== null)
                    putValueInMap("osDeviceId", sumoOptionsMap["osDeviceId"]!!, customMap)
                if (sumoOptionsMap["deviceId"] !== null)
                    putValueInMap("deviceId", sumoOptionsMap["deviceId"]!!, customMap)
            }
            // These keys are added whether or not a user id is present. They do not go through
            // putValueInMap, so an empty string value is still stored.
            if (sumoOptionsMap["env"] !== null)
                customMap["env"] = sumoOptionsMap["env"].toString()
            if (sumoOptionsMap["consumerId"] !== null) {
                customMap["consumerId"] = sumoOptionsMap["consumerId"].toString()
            }
            if (sumoOptionsMap["appId"] !== null) {
                customMap["appId"] = sumoOptionsMap["appId"].toString()
            }
            if (sumoOptionsMap["sdkVersion"] !== null) {
                customMap["sdkVersion"] = sumoOptionsMap["sdkVersion"].toString()
            }
            if (sumoOptionsMap["isCorporateDevice"] !== null) {
                customMap["isCorporateDevice"] = sumoOptionsMap["isCorporateDevice"].toString()
            }
            // A per-call messageId is added last, and only when it is non-empty.
            if (messageId.isNotEmpty()) {
                customMap["messageId"] = messageId
            }
            return customMap
        }

        /**
         * The value is stored in its string form, so a number such as 42 is kept as "42".
         */
        private fun putValueInMap(key: String, value: Any, customMap: LinkedHashMap<String, Any>) {
            if (value.toString().isNotEmpty())
                customMap[key] = value.toString()
        }

        /**
         * A per-call id wins over the shared one. "" yields featureCorrelationId, while "abc"
         * yields "abc".
         */
        private fun getCorrelationId(correlationId: String): String {
            return if (correlationId.isEmpty()) featureCorrelationId else correlationId
        }
    }
}
