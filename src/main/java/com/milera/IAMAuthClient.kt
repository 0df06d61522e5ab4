/*
 * Gets an OAuth client-credentials token by posting a form-encoded request to a fixed path under
 * baseUrl. The call runs synchronously on the calling thread. getAuthToken builds the request
 * through getAuthRequest and createRequestBody, then executes it and passes the response to
 * handleResponse. handleResponse turns a non-2xx code, an empty body or a parse error into
 * Result.failure, and otherwise deserializes an AuthResponse with Jackson. Exceptions from
 * building or executing the request are logged and returned as failures rather than thrown.
 */
package com.milera

import android.util.Log
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class IAMAuthClient(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String
) {
    companion object {
        const val TAG = "Compass_IAMAuthClient"
        private const val ENDPOINT = "/api-proxy/service/identity/oauth/v1/token"
    }

    fun getAuthToken(consumerId: String, clientSecret: String): Result<AuthResponse> {
        return try {
            // No separator check is done here, so baseUrl must not end with a slash or the path
            // gets a double slash.
            val endpoint = "$baseUrl" + ENDPOINT;
            val authRequest = getAuthRequest(consumerId, clientSecret, endpoint)
            // use closes the response and its body once handleResponse returns, on both the
            // success and failure paths.
            okHttpClient.newCall(authRequest).execute().use { handleResponse(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching iAMAuth: ${e.message}", e)
            Result.failure(e)
        }
    }

    private fun handleResponse(response: Response): Result<AuthResponse> {
        // isSuccessful covers codes 200 to 299. For a 401, the body is never read and the failure
        // is an IOException naming the code.
        return if (!response.isSuccessful) {
            val error = "Auth API call failed with code: ${response.code}"
            Log.e(TAG, error)

            Result.failure(IOException(error))

        } else {
            try {
                // string() reads the whole body at once, and both a null body and an empty string
                // lead to the empty-body failure.
                val body = response.body?.string()
                if (body.isNullOrEmpty()) {
                    Result.failure(IOException("Empty response body for iAM auth."))
                } else {
                    // A new mapper is created on every call, and the anonymous TypeReference
                    // carries the target type for deserialization.
                    val apiResponse = jacksonObjectMapper()
                        .readValue(body, object : TypeReference<AuthResponse>() {})
                    Result.success(apiResponse)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error parsing response: ${e.message}", e)
                Result.failure(e)
            }
        }
    }

    private fun getAuthRequest(
        consumerId: String,
        clientSecret: String,
        endpoint: String,
    ): Request {
        val requestBody = createRequestBody(consumerId, clientSecret)
        // Only the body's media type is logged, never the credential values.
        Log.d(TAG, requestBody.contentType().toString())
        return Request.Builder()
            .post(requestBody)
            .url(endpoint)
            .addHeader("wm_consumer.id", consumerId)
            .addHeader("content-type", "application/x-www-form-urlencoded")
            .build()
    }

    /**
     * add percent-encodes the credential values, so reserved form characters in them are sent
     * intact.
     */
    private fun createRequestBody(consumerId: String, clientSecret: String): RequestBody {
        return FormBody.Builder()
            .addEncoded("grant_type", "client_credentials")
            .add("client_id", consumerId)
            .add("client_secret", clientSecret)
            .build()
    }
}
