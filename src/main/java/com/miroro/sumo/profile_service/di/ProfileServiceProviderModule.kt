/*
 * Builds the Apollo GraphQL client on an OkHttp client with a small disk cache, and supplies the
 * profile cache for injection. provideApolloClient must run before any call goes out, because it
 * stores the OkHttp client that the register and unregister handlers later use for cache eviction
 * and cached registration lookups. Each call passes first through AppCacheInterceptor, which
 * routes register and unregister operations to their own handlers. Calls that reach the network
 * then pass through AuthorizationInterceptor, which adds auth data. Register calls run one at a
 * time, held back by a shared flag that later calls poll until it clears.
 */
package com.miroro.sumo.profile_service.di

import android.content.Context

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.cache.http.HttpCachePolicy
import com.apollographql.apollo.exception.ApolloNetworkException
import com.auth0.android.jwt.DecodeException
import com.moczul.ok2curl.CurlBuilder
import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.profile_service.CacheRegister
import com.miroro.sumo.profile_service.DeregisterAppFromDeviceMutation
import com.miroro.sumo.profile_service.ProfileServiceException
import com.miroro.sumo.profile_service.UnregisterMutation
import com.miroro.sumo.profile_service.data.ProfileCache
import com.miroro.sumo.remoteconfig.auth.AuthTokenHelper
import com.miroro.sumo.remoteconfig.auth.AuthTokenType

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

@Module
class ProfileServiceProviderModule {
    /**
     * Assigned only in provideApolloClient and read by the register and unregister handlers, so
     * those fail if reached before the client is built.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * Set while a register call is running; registerProfileRequest polls it so that register calls
     * do not overlap.
     */
    private var registrationInProcess = false

    /**
     * Seconds, shared by the connect, read and write timeouts and the subscription heartbeat.
     */
    private val maxTimeOutInSec: Long = 60
    @Provides
    @Singleton
    fun provideApolloClient(
        configUseCase: ConfigUseCase
    ): ApolloClient {
        // 50 * 1024 = 51,200 bytes of disk cache in the app's cache directory.
        val cacheSize: Long = 50 * 1024
        val cacheFile = File(configUseCase.context.cacheDir, "http_cache")
        val cache = Cache(cacheFile, cacheSize)

        // The auth interceptor is a network interceptor, so it runs only for calls that go past
        // the OkHttp cache, while the cache interceptor is an application interceptor and sees
        // every call first.
        okHttpClient = OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(maxTimeOutInSec, TimeUnit.SECONDS)
            .readTimeout(maxTimeOutInSec, TimeUnit.SECONDS)
            .writeTimeout(maxTimeOutInSec, TimeUnit.SECONDS)
            .addNetworkInterceptor(AuthorizationInterceptor())
            .addInterceptor(AppCacheInterceptor())
            .build()

        // Queries go out as GET, the method OkHttp's HTTP cache stores, and Apollo reads that
        // cache before the network.
        return ApolloClient.builder()
            .subscriptionHeartbeatTimeout(maxTimeOutInSec, TimeUnit.SECONDS)
            .defaultHttpCachePolicy(HttpCachePolicy.CACHE_FIRST)
            .useHttpGetMethodForQueries(true)
            .okHttpClient(okHttpClient)
            .serverUrl(configUseCase.getProfileApiUrl().orEmpty())
            .build()
    }

    @Provides
    @Singleton
    fun provideProfileCache(@ApplicationContext appContext: Context, configUseCase: ConfigUseCase): ProfileCache =
        ProfileCache(appContext, configUseCase)

    /**
     * Adds auth data to each network request and wraps every failure, including one while building
     * the request, in ProfileServiceException.
     */
    private inner class AuthorizationInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            SumoLogger.logTrace("AuthorizationInterceptor", "in interceptor")
            val authTokenHelper = AuthTokenHelper()
            val tokenType: AuthTokenType =
                try {
                    authTokenHelper.getTokenType(SumoOptionsFactory.sumoOptions.authToken)
                } catch (e: DecodeException) {
                    SumoLogger.logDebugError(
                        "decodeAuthToken",
                        e.message ?: "",
                        e
                    )
                    // A token that cannot be decoded is treated as an IAM token instead of failing
                    // the call.
                    AuthTokenType.IAM
                }
            SumoLogger.logDebug("decodeAuthToken", "tokenType is $tokenType")

            return try {
                val modifiedRequest =
                    authTokenHelper.buildRequest(
                        chain.request(),
                        SumoOptionsFactory.sumoOptions.appUUID,
                        SumoOptionsFactory.sumoOptions.consumerId,
                        SumoOptionsFactory.sumoOptions.authToken,
                        tokenType
                    )

                val response: okhttp3.Response = chain.proceed(modifiedRequest)

                // Mark the response as publicly cacheable
                response.newBuilder().addHeader("Cache-Control", "public").build()

            } catch (e: ApolloNetworkException) {
                throw ProfileServiceException(e)
            } catch (e: IOException) {
                // IO failures also record the request URL and the current thread name.
                throw ProfileServiceException(
                    chain.request().url.toString() + " thread: " + Thread.currentThread().name,
                    e
                )
            } catch (e: Throwable) {
                throw ProfileServiceException(e)
            }
        }
    }

    private inner class AppCacheInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // Every request gets max-age=86400 (24 hours) before routing; register and unregister
            // calls go to their own handlers, and all others are logged as curl commands and
            // marked public.
            val request =
                chain.request().newBuilder().addHeader("Cache-Control", "max-age=86400").build()
            return when {
                CacheRegister.isRegisterRequest(request) -> {
                    SumoLogger.logTrace("RegisterCacheInterceptor", "in interceptor")
                    registerProfileRequest(request, chain)
                }
                isUnregisterRequest(request) -> {
                    SumoLogger.logTrace("UnregisterCacheInterceptor", "in interceptor")
                    unregisterProfileRequest(request, chain)
                }
                else -> {
                    logRequest(request)
                    chain.proceed(request).newBuilder().addHeader("Cache-Control", "public").build()
                }
            }
        }
    }

    /**
     * This function returns true when a call is made to unregister the device
     */
    private fun isUnregisterRequest(request: okhttp3.Request): Boolean {
        // With no operation-name header this is null, which matches neither name, so the request
        // is not treated as unregister.
        val requestName: String? = request.header("X-APOLLO-OPERATION-NAME")
        val unregisterNames: List<String> =
            listOf(
                UnregisterMutation.OPERATION_NAME.name(),
                DeregisterAppFromDeviceMutation.OPERATION_NAME.name()
            )
        return unregisterNames.contains(requestName)
    }

    private fun unregisterProfileRequest(
        request: okhttp3.Request,
        chain: Interceptor.Chain
    ): okhttp3.Response {
        logRequest(request)
        val response =
            chain
                .proceed(request)
                .newBuilder()
                .addHeader("Cache-Control", "public")
                .build()

        // A 404 also clears the whole OkHttp cache; the logged size is read after the eviction.
        if (response.isSuccessful || response.code == 404) {
            okHttpClient.cache?.evictAll()
            SumoLogger.logSuccess(
                "clearedCache",
                "clearing cache on unregister.",
                linkedMapOf("cacheSize" to okHttpClient.cache?.size())
            )
        }

        return response
    }

    private fun registerProfileRequest(
        request: okhttp3.Request,
        chain: Interceptor.Chain
    ): okhttp3.Response {

        // wait for registration in process to be completed
        while (registrationInProcess) {
            // Each pass blocks this OkHttp thread for 100 ms, and the loop ends only once the
            // running register call clears the flag in either branch below.
            runBlocking(Dispatchers.IO) { delay(100) }
        }

        return try {
            registrationInProcess = true
            // CacheRegister looks up a stored register response for this request through the
            // shared client; a non-null result is returned without contacting the server.
            val cacheRegister = CacheRegister(request, okHttpClient)
            var response = cacheRegister.getCachedRegisterResponse()
            if (response !== null) {
                Timber.d("cached registration response returned")
            } else {
                logRequest(request)
                response =
                    chain
                        .proceed(request)
                        .newBuilder()
                        .build()
                // Only a successful register evicts every cached entry and then calls
                // redirectToGetProfile; other responses are returned unchanged.
                if (response.isSuccessful) {
                    okHttpClient.cache?.evictAll()
                    cacheRegister.redirectToGetProfile()
                    Timber.d("cached successful registration response")
                }
            }
            registrationInProcess = false
            response
        } catch (t: Throwable) {
            SumoLogger.logError("RegisterCacheInterceptor", t.message ?: "", t)
            logRequest(request)
            registrationInProcess = false
            return chain
                .proceed(request)
                .newBuilder()
                .addHeader("Cache-Control", "public")
                .build()
        }
    }

    private fun logRequest(request: okhttp3.Request) {
        // With no operation-name header the template prints "null", so the log key becomes
        // "nullRequest".
        val queryId: String? = request.header("X-APOLLO-OPERATION-NAME")
        val curlRequest = CurlBuilder(request).build()
        SumoLogger.logSuccess(queryId + "Request", "successfully built request", linkedMapOf("curlRequest" to curlRequest))
    }
}
