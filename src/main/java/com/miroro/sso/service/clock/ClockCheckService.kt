/*
 * Sends one GraphQL POST that asks for a user's store clock status and returns the raw
 * HttpsClientResponse. requestAdapter supplies the headers and decides whether the device is
 * internal. The endpoint comes from a system property, then the internal flag, then the
 * environment in propertiesStore. HttpsClientException is logged and swallowed, so callers always
 * get a response object, which stays empty when the request threw.
 */
package com.miroro.sso.service.clock

import android.content.Context
import android.util.Log

import com.miroro.amp.httpsclient.HttpsClient
import com.miroro.amp.httpsclient.HttpsClientException
import com.miroro.amp.httpsclient.HttpsClientResponse
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.clock.user.CurrentUser
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

@LibraryScope
class ClockCheckService @Inject constructor(
    private val context: Context,
    private val requestAdapter: RequestAdapter,
    private val logger: LoggerUtils,
    private val propertiesStore: PropertiesStore
) {

    /**
     * Runs on the IO dispatcher, and CheckClockStatus passes the result to
     * RequestAdapter.getClockStatus.
     */
    suspend fun checkClockStatus(currentUser: CurrentUser): HttpsClientResponse = withContext(Dispatchers.IO) {
        // Starts as an empty response so there is still something to return if post throws.
        var httpsResponse = HttpsClientResponse()
        Log.i(TAG, "Performing clock check for user ${currentUser.winNumber} at site ${currentUser.storeNumber}")
        val isInternal = requestAdapter.isInternal(context)
        val headers = requestAdapter.getHeaders(currentUser, isInternal)
        // The win number and store number are placed into the query text as they are, and the
        // country is fixed to US.
        val graphQLQuery = "{getAssociateById(id:\"${currentUser.winNumber}\", idType: WIN) {storePunch(storeId:\"${currentUser.storeNumber}\", countryCode:\"US\") {clockStatus, clockStatusDesc}}}"
        val postData = JSONObject().apply {
            put("query", graphQLQuery)
        }
        Log.d(TAG, graphQLQuery)
        // The "sso.graphql.url" system property wins if set. Otherwise internal devices use the
        // internal proxy, and others use production when getEnv equals "PROD" ignoring case, such
        // as "prod", or staging in every other case.
        val url = System.getProperty("sso.graphql.url") ?: when {
            isInternal -> "https://api-proxy.prod.internal.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
            propertiesStore.getEnv().equals("PROD", true) -> "https://developer.api.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
            else -> "https://developer.api.stg.example/api-proxy/service/Associate/Read-Orchestrator/v1/graphql"
        }
        try {
            val httpsClient = HttpsClient()
            httpsResponse = httpsClient.post(url, headers, postData.toString())
            // Success is logged only when the body is non-null, with the response code as context.
            httpsResponse.response?.let {
                Log.d(TAG, it)
                logger.d("ClockCheck", "Clock Check Success", getStatusCode(httpsResponse.responseCode))
            }
        } catch (e: HttpsClientException) {
            Log.e(TAG, "Error getting clock status", e)
            // -1 records in the log map that no HTTP status code was obtained.
            logger.e("ClockCheck", "Clock Check Failure: Error getting clock status ${e.localizedMessage}", getStatusCode(-1))
        }
        return@withContext httpsResponse
    }

    /**
     * Builds the one-entry log context map; for example, 200 gives {statusCode=200}.
     */
    private fun getStatusCode(statusCode: Int): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["statusCode"] = statusCode.toString()
        return map
    }

    companion object {

        private const val TAG = "ClockCheckService"

    }
}
