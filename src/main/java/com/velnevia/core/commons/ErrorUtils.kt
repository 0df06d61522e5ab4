/*
 * Builds error text and maps for reporting: a message picked from an API error or exception, a
 * fallback for empty text, and a React Native WritableMap from ErrorParams.
 */
package com.velnevia.core.commons

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.velnevia.core.models.ApiError
import com.velnevia.core.models.ErrorParams

object ErrorUtils {
    fun getErrorMessage(apiError: ApiError, exception: Exception): String? {
        var error: String? = null
        try {
            // Tries details.description, then details.backendDescription, then the exception's
            // message, which may still be null.
            error = apiError.details?.description ?: apiError.details?.backendDescription ?: exception.localizedMessage
        } catch (e: Exception) {
            error = getErrorMsg(exception.localizedMessage)
        }

        return error
    }

    fun getErrorMsg(error: String?): String {
        return if (error.isNullOrEmpty()) "Something went wrong" else error
    }

    fun getGenericError(errorParams: ErrorParams): WritableMap {
        val errorMap = Arguments.createMap()
        errorMap.putString("errorCode", errorParams.errorCode)
        errorParams.fileName?.let {
            errorMap.putString("fileName", it)
        }
        errorMap.putString("message", errorParams.message)
        errorParams.requestBody?.let {
            // Entries are joined as "[key=value, key=value]".
            errorMap.putString("requestBody", it.entries.joinToString(", ", prefix = "[", postfix = "]"))
        }
        return errorMap
    }

}
