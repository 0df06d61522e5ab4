/*
 * Represents a backend or API failure carrying an optional integer code and a response error
 * object, whose code SumoSDKException.getErrorCode prefixes with a feature code.
 */
package com.miroro.sumo.common.exceptions

import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.utils.ResponseError

/**
 * Exception class that defines a backend/api error
 */
class SumoServiceException : RuntimeException {
    var responseError: ResponseError = ResponseError()
    var code: Int? = null

    constructor(code: Int, detailMessage: String) : super(detailMessage) {
        this.code = code
    }

    constructor(code: Int, detailMessage: String, cause: Throwable) : super(detailMessage, cause) {
        this.code = code
    }

    constructor(rError: ResponseError, cause: Throwable) : super(cause) {
        responseError = rError
        // Concatenates the BACKEND source code with the BACKEND_UNKNOWN type code, then parses the
        // result.
        code = "${SourceError.BACKEND.code}${SDKError.BACKEND_UNKNOWN.code}".toInt()
    }
}
