/*
 * Sends an acknowledgement payload as a JSON POST and maps the HTTP outcome to an
 * AckResponseStatus. postRequest reads the auth token and identifiers from the shared
 * SumoOptionsFactory options, lets AuthTokenHelper add its request details, then runs the call
 * synchronously, blocking the calling thread. If building or running the call throws,
 * ResponseHelper builds an error response in its place. Both paths then go through the same status
 * mapping and body fallback.
 */
package com.miroro.sumo.messaging.service

import com.auth0.android.jwt.DecodeException
import com.moczul.ok2curl.CurlBuilder
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.utils.ResponseError
import com.miroro.sumo.common.utils.ResponseHelper
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.models.AckResponse
import com.miroro.sumo.messaging.models.AckResponseStatus
import com.miroro.sumo.remoteconfig.auth.AuthTokenHelper
import com.miroro.sumo.remoteconfig.auth.AuthTokenType

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class AckEventClient {

    fun postRequest(
        requestData: String,
        ackApiUrl: String
    ): AckResponse {
        val authTokenHelper = AuthTokenHelper()
        // A token that cannot be decoded is treated as an IAM token
        val tokenType = try {
            authTokenHelper.getTokenType(authToken = SumoOptionsFactory.sumoOptions.authToken)
        } catch (e: DecodeException) {
            AuthTokenType.IAM
        }
        SumoLogger.logTrace("decodeAuthToken", "tokenType is $tokenType")
        // A URL-only request exists before the try so that the catch block has a request to attach
        // to the error response, even when buildRequest throws.
        var fetchRequest = Request.Builder().url(ackApiUrl).build()
        val (response, successMessage) = try {
            // The request returned by buildRequest is rebuilt with the URL set again and the
            // payload as a JSON POST body.
            fetchRequest = authTokenHelper.buildRequest(
                fetchRequest,
                SumoOptionsFactory.sumoOptions.appUUID,
                SumoOptionsFactory.sumoOptions.consumerId,
                SumoOptionsFactory.sumoOptions.authToken,
                tokenType,
                SumoOptionsFactory.sumoOptions.sdkVersion,
                SumoOptionsFactory.sumoOptions.osDeviceId
            ).newBuilder()
                .url(ackApiUrl)
                .post(requestData.toRequestBody("application/json".toMediaTypeOrNull()))
                .build()
            logRequest(fetchRequest)
            val successMessage = "Successfully posted message events"
            // A new client is built for each call. OkHttp does not throw for error status codes,
            // so only build or I/O failures reach the catch.
            val response = OkHttpClient.Builder().build().newCall(fetchRequest).execute()
            Pair(response, successMessage)
        } catch (e: Exception) {
            SumoLogger.logWarn("callAckApi", "Failed to post ackApi!!!", e)
            val successMessage = "Failed to post the ack request"
            val response = ResponseHelper().buildErrorResponse(
                e = e,
                request = fetchRequest,
                responseError = ResponseError(
                    errorMessage = e.message ?: "",
                    displayMessage = "Request failed",
                    errorType = e::class.java.simpleName,
                    errorLocation = "AckRequestInterceptor"
                )
            )
            Pair(response, successMessage)
        }
        val retryStatusCodes = listOf(408, 429, 500, 502, 503, 504)
        val code = response.code
        var bodyString = response.body?.string()
        // Branch order matters. Code 200 without the exact substring "ok":true (no space) falls
        // through to ERROR. Code 400 becomes INVALID_ARGUMENTS only when the body contains
        // "invalid argument" or "invalid json". Code 503 gives RETRY_OR_UNKNOWN, and 404 gives
        // ERROR.
        val ackResponseStatus = when {
            (code == 200) && (bodyString?.contains("\"ok\":true") == true) -> AckResponseStatus.SUCCESS
            (code == 400) -> {
                if (bodyString?.contains("invalid argument") == true ||
                    bodyString?.contains("invalid json") == true
                ) {
                    AckResponseStatus.INVALID_ARGUMENTS
                } else {
                    AckResponseStatus.BAD_REQUEST
                }
            }
            retryStatusCodes.contains(code) -> AckResponseStatus.RETRY_OR_UNKNOWN
            code == 401 -> AckResponseStatus.UNAUTHORIZED
            else -> AckResponseStatus.ERROR
        }
        // The returned text falls back from the body to the non-blank HTTP message, then to the
        // message chosen above for the success or failure path.
        bodyString = bodyString
            ?: if (response.message.isNotBlank()) response.message else successMessage
        return AckResponse(ackResponseStatus, bodyString, code)
    }

    /**
     * Builds a curl representation of the request; the result is not used
     * @param request request to build the curl command for
     */
    private fun logRequest(request: Request) {
        CurlBuilder(request).build()
    }
}
