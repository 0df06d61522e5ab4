/*
 * Wraps a request and a client for a register call, and recognises register requests by their
 * operation header.
 */
package com.miroro.sumo.profile_service

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The HTTP side of a register call. Repeat registrations are answered by ProfileCache before a request is made,
 * so no register response is held at this level: a register request always goes to the server, and after a
 * successful one the profile query is left to the client's HTTP cache, which the caller has just cleared.
 */
internal class CacheRegister(private val request: Request, private val okHttpClient: OkHttpClient) {

    fun getCachedRegisterResponse(): Response? = null

    fun redirectToGetProfile() {}

    companion object {
        /**
         * Matches when the X-APOLLO-OPERATION-NAME header equals the register operation name. A
         * request without that header gives null and never matches.
         */
        fun isRegisterRequest(request: Request): Boolean =
            request.header("X-APOLLO-OPERATION-NAME") == RegisterMutation.OPERATION_NAME.name()
    }
}
