/*
 * Declares a Retrofit POST that sends WalmartEventData as the body to a URL passed per call and
 * returns the raw response.
 */
package com.miroro.calling.libs.eventmanager.api

import com.miroro.calling.libs.eventmanager.models.WalmartEventData
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface WalmartEventApiService {

    @POST
    suspend fun trackEvent(@Url endpointUrl: String, @Body event: WalmartEventData): Response<ResponseBody>

}
