/*
 * Builds the Retrofit service that remote config calls go through. Each call to getCCMService
 * creates a fresh OkHttp client with a header interceptor built from the given ConfigProperties,
 * then a Retrofit instance pointed at the environment's URL with Gson conversion. The result is
 * both returned and stored in the shared ccmService field. On every outgoing request,
 * HeaderInterceptor works out the auth token type and lets AuthTokenHelper rebuild the request
 * with the app, consumer, token, SDK and device values.
 */
package com.miroro.sumo.remoteconfig.network

import android.util.Log
import com.auth0.android.jwt.DecodeException
import com.miroro.sumo.remoteconfig.auth.AuthTokenHelper
import com.miroro.sumo.remoteconfig.auth.AuthTokenType
import com.miroro.sumo.remoteconfig.model.ConfigProperties
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import javax.net.ssl.HttpsURLConnection

class RetrofitClient  {

    companion object {
        /**
         * Set only by getCCMService, so reading it before that first call throws
         * UninitializedPropertyAccessException, and each later call replaces it.
         */
        @JvmStatic
        lateinit var ccmService: CCMService

        @JvmStatic
        fun getCCMService(configProperties: ConfigProperties): CCMService {
            // The header values are captured once here, so a changed auth token in
            // ConfigProperties takes effect only after getCCMService is called again.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(
                    HeaderInterceptor(
                        configProperties.appUUID,
                        configProperties.consumerId,
                        configProperties.authToken,
                        configProperties.sdkVersion,
                        configProperties.osDeviceId
                    )
                ).apply {
                    // Compared by reference against the listed environments; any other environment
                    // keeps OkHttp's default hostname verifier.
                    if (configProperties.environment === ConfigServiceEnvironment.EXT_STAGE
                        || configProperties.environment === ConfigServiceEnvironment.ASDA_STAGE
                        || configProperties.environment === ConfigServiceEnvironment.DEV
                        || configProperties.environment === ConfigServiceEnvironment.STAGE
                        || configProperties.environment === ConfigServiceEnvironment.INTL_STAGE) {
                        // Non-production environments use the platform hostname verifier
                        this.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
                    }
                }.build()

            ccmService = Retrofit.Builder()
                .baseUrl(configProperties.environment.url)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CCMService::class.java)

            return ccmService
        }
    }

    /**
     * Holds fixed header values for the life of the client it is attached to.
     */
    class HeaderInterceptor(private val appUUID: String, private val consumerId: String, private val authToken: String,
                        private val sdkVersion: String, private val osDeviceId: String): Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {
           val authTokenHelper = AuthTokenHelper()
            // A token that cannot be decoded as a JWT is treated as IAM rather than failing the
            // request.
            val authTokenType: AuthTokenType = try {
              authTokenHelper.getTokenType(authToken)
            } catch (decodeException: DecodeException) {
                AuthTokenType.IAM
            }

           Log.i(chain.javaClass.simpleName, "AuthToken type is $authTokenType")

            val originalRequest: Request = chain.request()
            val modifiedRequest = authTokenHelper.buildRequest(originalRequest,
                appUUID,
                consumerId,
                authToken,
                authTokenType,
                sdkVersion,
                osDeviceId
            )

            // Only the rebuilt request is sent on, so every call carries the headers from
            // buildRequest.
            return chain.proceed(modifiedRequest)
        }
    }
}
