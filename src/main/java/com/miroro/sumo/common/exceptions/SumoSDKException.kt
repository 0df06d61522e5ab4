/*
 * Builds runtime exceptions whose code concatenates a feature code, a source code and either an
 * error-type code or a raw integer. The message is either the caller's text or one assembled from
 * lower-cased enum names and the cause. The throwable-wrapping constructors rely on the companion:
 * getErrorMsg composes the text, getErrorCause picks what to chain, and getErrorCode checks
 * network failures first, then SumoServiceException codes, and otherwise falls back to
 * SDK/UNKNOWN. Factory helpers cover validation and unknown errors.
 */
package com.miroro.sumo.common.exceptions

import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException

/**
 * Exception thrown by the SDK.
 *
 * The exception has two params:
 * - code: errorCode built from the feature code, the source code and the error type code
 * - message: errorMessage passed from the flow
 **/

open class SumoSDKException : RuntimeException {


    /**
     * Every constructor sets this after super returns; it is a string concatenation of the parts,
     * not an arithmetic sum.
     */
    var code: String = ""

    /**
     * An empty message makes the text be generated from the enum names and the cause; any
     * non-empty message is used verbatim.
     */
    constructor(
        feature: SumoFeature,
        source: SourceError = SourceError.SDK,
        errorType: SDKError = SDKError.UNKNOWN,
        message: String = "",
        cause: Throwable? = null
    ) : super(if (message.isEmpty()) errorMessage(feature,
        source,
        errorType,
        cause) else message, cause
    ){
        code = "${feature.code}${source.code}${errorType.code}"
    }

    /**
     * The last code segment is the caller's integer, so a generated message shows that number in
     * braces instead of an error-type name.
     */
    constructor(
        feature: SumoFeature,
        source: SourceError = SourceError.SDK,
        code: Int,
        message: String = "",
        cause: Throwable? = null
    ) : super(if (message.isEmpty()) errorMessage(feature,
        source,
        code,
        cause) else message, cause
    ){
        this.code = "${feature.code}${source.code}${code}"
    }

    /**
     * The caller's message sits between the feature prefix and the wrapped throwable's own
     * message.
     */
    constructor(feature: SumoFeature, message: String, throwable: Throwable) : super(
        getErrorMsg(
            feature, throwable, message
        ), getErrorCause(throwable)
    ) {
        // getErrorCode returns an Int, so any leading zeros in the concatenated parts are lost in
        // the stored string.
        code = getErrorCode(feature, throwable).toString()
    }

    constructor(feature: SumoFeature, throwable: Throwable) : super(getErrorMsg(
        feature,
        throwable), getErrorCause(throwable)
    ) {
        code = getErrorCode(feature, throwable).toString()
    }


    companion object{

        private fun errorMessage(
            feature: SumoFeature,
            source: SourceError,
            code: Int,
            cause: Throwable? = null,
        ): String {

            val featureName: String = feature.name.lowercase()
            val sourceType = source.name.lowercase()
            return  "Error in feature: {${featureName}}, source: {${sourceType}}, errorCode: ${getDetailedMessage(cause,code)}"
        }

        private fun errorMessage(
            feature: SumoFeature,
            source: SourceError,
            errorType: SDKError,
            cause: Throwable? = null,
        ): String {

            val featureName: String = feature.name.lowercase()
            val sourceType = source.name.lowercase()
            return  "Error in feature: {${featureName}}, source: {${sourceType}}, error: ${getDetailedMessage(cause,errorType)}"
        }

        /**
         * Example: cause IOException("timeout") and code 42 give "{42}, message: {timeout}, cause:
         * {java.io.IOException}". An empty or null cause message drops the message part, and no
         * cause gives just "{42}".
         */
        private fun getDetailedMessage(cause: Throwable?, code: Int): String {
            if (cause != null) {
                cause.message?.let {
                    return when {
                        it.isEmpty() -> "{$code}, cause: {${cause.javaClass.name}}"
                        else -> "{$code}, message: {$it}, cause: {${cause.javaClass.name}}"
                    }
                }

                return "{$code}, cause: {${cause.javaClass.name}}"
            }

            return "{$code}"
        }

        /**
         * The output has the same shape as the integer variant but shows the lower-cased enum
         * name, so INVALID_ARGUMENTS appears as "{invalid_arguments}".
         */
        private fun getDetailedMessage(cause: Throwable?, errorType: SDKError): String {
            val errorTypeName: String = errorType.name.lowercase()

            if (cause != null) {
                cause.message?.let {
                    return when {
                        it.isEmpty() -> "{${errorTypeName}}, cause: {${cause.javaClass.name}}"
                        else -> "{${errorTypeName}}, message: {$it}, cause: {${cause.javaClass.name}}"
                    }
                }

                return "{${errorTypeName}}, cause: {${cause.javaClass.name}}"
            }

            return "{${errorTypeName}}"
        }

        /**
         * Only the throwable and its direct cause are checked for network types. A
         * SumoServiceException's code already holds its own source and type parts, so only the
         * feature code is prepended. A null code falls back to SDK/UNKNOWN.
         */
        private fun getErrorCode(feature: SumoFeature, exception: Throwable): Int {
            if (isNetworkException(exception)
                || isNetworkException(exception.cause)
            ) {
                return "${feature.code}${SourceError.NETWORK.code}${SDKError.UNKNOWN.code}".toInt()
            }
            return if (exception is SumoServiceException) {
                exception.code?.let {
                    return "${feature.code}${it}".toInt()
                }
                "${feature.code}${SourceError.SDK.code}${SDKError.UNKNOWN.code}".toInt()
            } else "${feature.code}${SourceError.SDK.code}${SDKError.UNKNOWN.code}".toInt()
        }

        /**
         * Example: feature CHARGE, message "retry" and ConnectException("refused") give
         * "CHARGE_ERROR: Network Connection Exception - retry - refused". Without the network
         * match, the marker is omitted.
         */
        fun getErrorMsg(
            feature: SumoFeature,
            cause: Throwable,
            message: String = "",
        ): String {
            return if (isNetworkException(cause)
                || isNetworkException(cause.cause)
            ) {
                feature.name + "_ERROR: Network Connection Exception - " + (if (message.isNotEmpty()) "$message - " else "") + getExceptionMessage(
                    cause
                )
            } else feature.name + "_ERROR: " + (if (message.isNotEmpty()) "$message - " else "") + getExceptionMessage(
                cause
            )
        }

        /**
         * A SumoServiceException is replaced by its own cause, which may be null; any other
         * throwable is chained as is.
         */
        fun getErrorCause(exception: Throwable): Throwable? {
            return if (exception is SumoServiceException) {
                val rt = exception
                rt.cause
            } else exception
        }

        /**
         * The message falls back to the cause's message, then its cause's message, then a
         * placeholder. The constructor's generated text is skipped unless that lookup yields an
         * empty string.
         */
        fun sdkValidationException(
            feature: SumoFeature,
            message: String = "",
            cause: Throwable? = null
        ) : SumoSDKException {
            return SumoSDKException(
                feature = feature,
                source = SourceError.SDK,
                errorType = SDKError.INVALID_ARGUMENTS,
                message = if (message.isNotEmpty()) message else displayMessage(cause),
                cause = cause
            )
        }

        /**
         * The message passed on is never empty, so the generated format is never used here.
         */
        fun sdkUnknownException(
            feature: SumoFeature,
            message: String = "",
            cause: Throwable? = null
        ) : SumoSDKException {
            return SumoSDKException(
                feature = feature,
                source = SourceError.SDK,
                errorType = SDKError.UNKNOWN,
                message = if (message.isNotEmpty()) message else "UNKNOWN",
                cause = cause
            )
        }

        /**
         * An empty own message is returned unchanged; only a null one moves on to the cause.
         */
        private fun getExceptionMessage(exception: Throwable): String {
            exception.message?.let {
                return it
            }
            return exception.cause?.message ?: "UNKNOWN"
        }

        private fun displayMessage(exception: Throwable?): String {
            exception?.message?.let {
                return it
            }
            return exception?.cause?.message ?: "causeMsg is null"
        }

        /**
         * Null returns false, so callers can pass exception.cause directly.
         */
        fun isNetworkException(cause: Throwable?): Boolean {
            return cause is ConnectException
                    || cause is SocketException
                    || cause is SocketTimeoutException
                    || cause is SSLHandshakeException
        }
    }


}
