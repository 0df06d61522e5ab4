/*
 * Retrofit endpoint that posts one PulseEventData batch to a full URL; @Url overrides the Retrofit
 * base URL, and returning Response keeps HTTP errors from throwing.
 */
package com.miroro.calling.libs.pulse.api

import androidx.annotation.Keep
import com.miroro.calling.libs.pulse.models.PulseEventData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface PulseEventApiService {

    @POST
    @Keep
    suspend fun trackEvent(
        @Url endpointUrl: String,
        @Body event: PulseEventData,
        @Header("Exclude-Headers") noAuth: String = "true" // skips the headers added by ApiHeaderInterceptor
    ): Response<ResponseBody>

}
