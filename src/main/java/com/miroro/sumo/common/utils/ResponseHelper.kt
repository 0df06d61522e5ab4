/*
 * Turns a failed request into a synthetic OkHttp response whose JSON body is shaped like a GraphQL
 * error reply built from a ResponseError. getErrorResponse wraps the single error object from
 * getListErrors.
 */
package com.miroro.sumo.common.utils

import java.net.HttpURLConnection
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONArray
import org.json.JSONObject

internal class ResponseHelper {

    /**
     * The status is 200 over HTTP/2, so callers get a normal response and must read the errors
     * array. The message names the exception class; for example, IOException gives "Failed due to
     * IOException".
     */
    fun buildErrorResponse(e: Throwable, request: Request, responseError: ResponseError): Response {
        return Response.Builder()
            .body(
                getErrorResponse(responseError).toResponseBody("application/json; charset=utf-8".toMediaType())
            )
            .message("Failed due to ${e.javaClass.simpleName}")
            .code(HttpURLConnection.HTTP_OK)
            .protocol(Protocol.HTTP_2)
            .request(request)
            .build()
    }

    fun getErrorResponse(responseError: ResponseError): String {
        // With org.json, putting null removes the key, so the body has errors but no data field.
        return JSONObject()
            .put("data", null)
            .put("errors", getListErrors(responseError))
            .toString()
    }

    fun getListErrors(responseError: ResponseError): JSONArray {
        return JSONObject()
            .put("extensions", JSONObject().put("message", responseError.errorMessage))
            .put("message", responseError.displayMessage)
            .put("path", JSONArray(listOf(responseError.errorLocation)))
            .put("locations", JSONArray())
            .put("errorType", responseError.errorType)
            .let { JSONArray(listOf(it)) }
    }
}
