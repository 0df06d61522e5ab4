/*
 * Carries an API error's message, method, code, correlation id and Gson-read details, all
 * defaulting to null.
 */
package com.velnevia.core.models

import com.google.gson.annotations.SerializedName

data class ApiError(
    var message: String? = null,
    var apiMethod: String? = null,
    var errorCode: String? = null,
    var correlationId: String? = null,
    @SerializedName(value = "details") val details: Details? = null)
