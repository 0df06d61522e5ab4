/*
 * Fetches the Compass config over HTTP and reports the outcome as a Result rather than by
 * throwing. fetchConfig builds the URL and auth headers, executes the call through Firebase
 * Performance's OkHttp wrapper and passes the response to handleResponse. handleResponse rejects
 * non-2xx codes and empty bodies, then decodes the body into a ConfigResponse with Jackson. Every
 * exception on the way is logged and returned as a failure.
 */
package com.milera

import android.util.Log

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.core.type.TypeReference
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ConfigApiClient(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String
) {
    
    companion object {
        private const val TAG = "Compass_ConfigApiClient"
        private const val ENDPOINT = "/api-proxy/service/COMPASS/SERVICE/v1/config"
    }
    

    /**
     * When omitted, timestamp is read from the clock on each call, in epoch milliseconds.
     */
    fun fetchConfig(
        tokenType: AuthType,
        token: String,
        consumerId: String,
        environment: Environment,
        storeId: String,
        sdkVersion: String,
        timestamp: Long = System.currentTimeMillis()
    ): Result<ConfigResponse> {
        return try {
            // A malformed baseUrl makes toHttpUrlOrNull return null; the elvis then throws
            // IllegalArgumentException, which the outer catch turns into a failure.
            val url = "$baseUrl$ENDPOINT"
                .toHttpUrlOrNull()
                ?.newBuilder()
                ?.apply {
                    addQueryParameter("store_id", storeId)
                    addQueryParameter("consumer_id", consumerId)
                    addQueryParameter("timestamp", timestamp.toString())
                    addQueryParameter("sdk_version", sdkVersion)
                    addQueryParameter("platform", "android")
                }
                ?.build()
                ?: throw IllegalArgumentException("Invalid URL")
            
            val requestBuilder = Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json")
                .addHeader("wm_consumer.id", consumerId)
            
            // IAM and PINGFED send a Bearer Authorization header, while USER sends the raw token
            // in WM_SEC.AUTH_TOKEN.
            when (tokenType) {
                AuthType.IAM, AuthType.PINGFED -> { 
                    requestBuilder.addHeader("Authorization", "Bearer $token")
                }
                AuthType.USER -> {
                    requestBuilder.addHeader("WM_SEC.AUTH_TOKEN", token)
                }
            }
            
            val request = requestBuilder.build()
            
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            
            // use closes the response once handleResponse returns or throws.
            response.use {
                handleResponse(it)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error fetching config: ${e.message}", e)
            Result.failure(e)
        }
    }
    
    private fun handleResponse(response: Response): Result<ConfigResponse> {
        // Any non-2xx code, such as 404, fails with an IOException before the body is read.
        if (!response.isSuccessful) {
            val error = "Config API call failed with code: ${response.code}"
            Log.e(TAG, error)
            return Result.failure(IOException(error))
        }
        
        return try {
            val responseBody = response.body?.string()
            // A null or empty body fails instead of yielding an empty config.
            if (responseBody.isNullOrEmpty()) {
                return Result.failure(IOException("Empty response body for compass config."))
            }
            val objectMapper = jacksonObjectMapper()
            val configResponse = objectMapper.readValue(responseBody, object : TypeReference<ConfigResponse>() {})
            Result.success(configResponse)
        } catch (e: Exception) {
            Log.e(TAG, "Error parsing response: ${e.message}", e)
            Result.failure(e)
        }
    }
}
