package com.miroro.sumo.common.utils

/**
 * data class constructor arguments for storing error responses.
 * errorMessage can be more descriptive than displayMessage.
 * errorType can be throwable class name or any error string.
 */
data class ResponseError(
    var errorMessage: String = "",
    var displayMessage: String = "",
    var errorType: String = "",
    var errorLocation: String = "Interceptor"
)
