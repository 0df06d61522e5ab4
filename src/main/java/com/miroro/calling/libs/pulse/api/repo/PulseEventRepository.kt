/*
 * Posts one Pulse event and reports the outcome as a cold Flow of ApiResult states. Loading comes
 * first, then Success with the response body, Error with the HTTP code and error body, or Failure
 * for a thrown exception. Each result text also carries the event name and data.
 */
package com.miroro.calling.libs.pulse.api.repo

import android.content.Context
import com.miroro.calling.libs.network.ApiResult
import com.miroro.calling.libs.network.makeApiCallWithRetries
import com.miroro.calling.libs.pulse.api.PulseEventApiService
import com.miroro.calling.libs.pulse.models.PulseEventData
import com.miroro.calling.libs.pulse.models.PulseEventObject
import com.miroro.calling.utis.persistance.LogConfigStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class PulseEventRepository @Inject constructor(
    @ApplicationContext val context: Context,
    private val apiService: PulseEventApiService
) {

    companion object{
        const val VALUE_CAT = "cat"
        private const val APP_NAME = "CALLING_MINI_APP"
        private const val PULSE_EVENT_ENDPOINT_URL_STAGING =
            "https://analytics-stg2.mobile.example/analytics/$VALUE_CAT"
        private const val PULSE_EVENT_ENDPOINT_URL_PROD =
            "https://analytics.mobile.example/analytics/$VALUE_CAT"

        /**
         * Computed on every call. A non-null calling.pulse.baseUrl property wins, and VALUE_CAT is
         * appended with no separator, so "base/" gives "base/cat"; otherwise only env "prod" picks
         * the production URL.
         */
        val pulseEventEndpointUrlByEnv: String
            get() = System.getProperty("calling.pulse.baseUrl")?.let { it + VALUE_CAT } // the setting points Pulse at another host
                ?: if (LogConfigStore.getEnv() == "prod") PULSE_EVENT_ENDPOINT_URL_PROD else PULSE_EVENT_ENDPOINT_URL_STAGING
    }

    /**
     * Nothing is sent until the flow is collected, and each new collection posts the event again.
     */
    fun trackEvent(eventObj: PulseEventObject): Flow<ApiResult<String>> = flow {
        emit(ApiResult.Loading("\nEvent: ${eventObj.eventName}"))

        val eventSendingResponse = makeApiCallWithRetries {
            apiService.trackEvent(
                endpointUrl = pulseEventEndpointUrlByEnv,
                event = PulseEventData(APP_NAME, listOf(eventObj))
            )
        }
        if (eventSendingResponse.isSuccessful) {
            // A missing body becomes an empty string; string() reads the stream, so it can be
            // called only once per response.
            val response = eventSendingResponse.body()?.string() ?: ""

            emit(
                ApiResult.Success(
                    "\nresponse: $response, EventName: ${eventObj.eventName}, Data: ${eventObj.data}, "
                )
            )
        } else {
            val errorResponse: String = eventSendingResponse.errorBody()?.string() ?: ""
            emit(
                ApiResult.Error(
                    eventSendingResponse.code(),
                    "\nError msg: ${eventSendingResponse.message()}, Error code: ${eventSendingResponse.code()}," +
                        "\nResponse: $errorResponse" +
                        "\nEventName: ${eventObj.eventName}, Data: ${eventObj.data}"
                )
            )
        }
    }.catch {
        // Catches exceptions from the call or from reading a body, not from the collector, and
        // ends the flow with Failure carrying the throwable.
        emit(
            ApiResult.Failure(
                "\nErrorMsg: ${it.message}" +
                    "\nEventName: ${eventObj.eventName}, Data: ${eventObj.data}", it
            )
        )
    }

}
