/*
 * Sends one event to the events hub and reports progress as a Flow of ApiResult values. Each
 * collection emits Loading, then wraps the event in a one-item WalmartEventData under a fixed app
 * name, posts it through makeApiCallWithRetries, and emits Success or Error by HTTP status.
 * Exceptions end the flow with a single Failure.
 */
package com.miroro.calling.libs.eventmanager.api.repo

import android.content.Context
import com.miroro.calling.libs.eventmanager.api.WalmartEventApiService
import com.miroro.calling.libs.eventmanager.models.WalmartEventData
import com.miroro.calling.libs.eventmanager.models.WalmartEventObj
import com.miroro.calling.libs.network.ApiResult
import com.miroro.calling.libs.network.makeApiCallWithRetries
import com.miroro.calling.utis.persistance.LogConfigStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class WalmartEventRepository(val context: Context, private val apiService: WalmartEventApiService) {

    /**
     * Nothing is sent until the returned flow is collected, and collecting it twice posts the
     * event twice.
     */
    fun trackEvent(eventObj: WalmartEventObj): Flow<ApiResult<String>> {
        // Exceptions from the request or from reading a body reach the catch below and become a
        // Failure carrying the cause.
        return flow {
            emit(ApiResult.Loading("\nEvent: " + eventObj.eventType))
            val response = makeApiCallWithRetries {
                apiService.trackEvent(
                    getWalmartEventStoreEndpointUrlByEnv(),
                    WalmartEventData(
                        APP_NAME,
                        listOf(
                            eventObj
                        )
                    )
                )
            }
            // isSuccessful means a 2xx code. A null body adds an empty string to the message.
            if (response.isSuccessful) {
                emit(
                    ApiResult.Success(
                        "\nresponse: " + (response.body()
                            ?.string()
                            ?: "") + ", EventType: " + eventObj.eventType + ", Data: " + eventObj.data + ", "
                    )
                )
            } else {
                // The status code is kept as a field, so a 503 yields ApiResult.Error(503, ...).
                val errorMsg = response.message()
                val errorCode = response.code()
                emit(
                    ApiResult.Error(
                        errorCode,
                        "\nError msg: $errorMsg, Error code: $errorCode," + "\nResponse: " + (response.errorBody()
                            ?.string()
                            ?: "") + "\nEventType: " + eventObj.eventType + ", Data: " + eventObj.data
                    )
                )
            }
        }
            .catch { e ->
                emit(
                    ApiResult.Failure(
                        errorMsg = "\nErrorMsg: " + e.message + "\nEventType: " + eventObj.eventType + ", Data: " + eventObj.data,
                        e
                    )
                )
            }
    }

    companion object {
        private const val APP_NAME = "SC_MINI_APP"
        private const val WALMART_EVENT_STORE_ENDPOINT = "cce/events-hub/v1/events"
        fun getWalmartEventStoreEndpointUrlByEnv(): String {
            // The setting calling.eventsHub.baseUrl points the events hub at another host.
            System.getProperty("calling.eventsHub.baseUrl")?.let { return it + WALMART_EVENT_STORE_ENDPOINT }
            // Any environment value other than exactly "prod" selects the staging host.
            return if (LogConfigStore.getEnv() == "prod") {
                "https://developer.api.us.example/api-proxy/service/${WALMART_EVENT_STORE_ENDPOINT}"
            } else {
                "https://developer.api.us.stg.example/api-proxy/service/${WALMART_EVENT_STORE_ENDPOINT}"
            }
        }
    }

}
