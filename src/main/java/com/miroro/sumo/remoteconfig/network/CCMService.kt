/*
 * Retrofit interface that fetches a named remote config, returning the raw response.
 */
package com.miroro.sumo.remoteconfig.network

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface CCMService {
    @GET("{configName}")
    suspend fun getConfig(@Path("configName") configName: String) : Response<Any>
}
