package com.wm.newArchitecture.model

/**
 * errorCode and message are required; the remaining fields default to null.
 */
data class ErrorParams(
    val errorCode: String,
    val message: String,
    val fileName: String? = null,          // Optional file name
    val correlationId: String? = null,     // Optional correlation ID
    val requestBody: Map<*, *>? = null     // Optional request body
)
