package com.miroro.calling.libs.network.interceptor

import com.miroro.calling.libs.network.env.EnvState
import okhttp3.Interceptor
import okhttp3.Response

class ApiHeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // Requests flagged with Exclude-Headers: true are sent without the service headers
        val excludeHeaders = originalRequest.header("Exclude-Headers")?.equals("true", ignoreCase = true) ?: false

        // Remove the Exclude-Headers header from the request
        val newRequestBuilder = originalRequest.newBuilder().removeHeader("Exclude-Headers")

        if (!excludeHeaders) {
            // Add headers unless the Exclude-Headers flag is true
            newRequestBuilder
                .addHeader("WM_CONSUMER.ID", EnvState.wmConsumerByEnv)
                .addHeader("WM_SVC.ENV", EnvState.nameByEnv)
                .addHeader("WM_SVC.NAME", EnvState.WM_SVC_NAME_VALUE)
                .addHeader("Authorization", EnvState.auth ?: EnvState.EMPTY_STRING)
        }

        val newRequest = newRequestBuilder.build()
        return chain.proceed(newRequest)
    }
}
