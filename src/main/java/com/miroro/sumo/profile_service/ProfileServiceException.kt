/*
 * Carries a profile service failure with optional extras: a ResponseError, a message meant for
 * display and a code. Each is set only by the constructors that take it and otherwise keeps its
 * empty default.
 */
package com.miroro.sumo.profile_service

import com.miroro.sumo.common.utils.ResponseError

class ProfileServiceException : RuntimeException {
    var responseError: ResponseError = ResponseError()
    var displayMessage: String = ""
    var code: String = ""

    constructor(cause: Throwable) : super(cause)

    constructor(rError: ResponseError, cause: Throwable) : super(cause) {
        responseError = rError
    }

    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)

    /**
     * The first argument becomes displayMessage, while detailMessage becomes the exception's own
     * message.
     */
    constructor(message: String, detailMessage: String) : super(detailMessage) {
        displayMessage = message
    }

    constructor(code: String, message: String, detailMessage: String) : super(detailMessage) {
        displayMessage = message
        this.code = code
    }
}
