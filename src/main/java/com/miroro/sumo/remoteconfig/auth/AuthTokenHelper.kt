/*
 * Builds an authorised copy of an outgoing OkHttp request. buildRequest starts from the request's
 * newBuilder and appends headers in a fixed order: identity headers, the optional device headers,
 * OS headers, then token headers chosen by AuthTokenType. getTokenType checks that the token
 * parses as a JWT before its type is passed on.
 */
package com.miroro.sumo.remoteconfig.auth

import android.os.Build
import com.auth0.android.jwt.JWT
import com.miroro.sumo.remoteconfig.ConfigHeader
import okhttp3.Request

class AuthTokenHelper {

    /**
     * Returns PINGFED for every token that parses, and the parsed JWT is not kept.
     */
    fun getTokenType(authToken: String): AuthTokenType {
        // Parsing throws for a malformed token
        JWT(authToken)

        return AuthTokenType.PINGFED
    }

    fun buildRequest(
        request: Request,
        appUUID: String,
        consumerId: String,
        authToken: String,
        tokenType: AuthTokenType,
        sdkVersion: String = "",
        osDeviceId: String = ""
    ): Request {
        val authorizer = request.newBuilder()
            .addHeader(
                ConfigHeader.CONSUMER_ID.getHeader(),
                consumerId
            )
            .addHeader(
                ConfigHeader.APP_UUID.getHeader(),
                appUUID
            )

        // The empty-string defaults leave these two headers out entirely.
        if (sdkVersion.isNotEmpty()) {
            authorizer.addHeader(
                ConfigHeader.SUMO_SDK_VERSION.getHeader(),
                sdkVersion
            )
        }

        if (osDeviceId.isNotEmpty()) {
            authorizer.addHeader(
                ConfigHeader.OS_DEVICE_ID.getHeader(),
                osDeviceId
            )
        }

        // The OS version header holds the numeric API level, e.g. "34" on a device at level 34.
        authorizer.addHeader(
            ConfigHeader.DEVICE_OS.getHeader(),
            "android"
        ).addHeader(
            ConfigHeader.DEVICE_OS_VERSION.getHeader(),
            Build.VERSION.SDK_INT.toString()
        )

        // PINGFED sends the token with a Bearer prefix plus a flag header, while IAM sends the
        // bare token under its own header name.
        when (tokenType) {
            AuthTokenType.PINGFED -> {
                return authorizer.addHeader(
                    "ping.authorization",
                    "Bearer $authToken"
                ).addHeader(
                    "ping_token_idp",
                    "yes"
                ).build()
            }

            AuthTokenType.IAM -> {
                return authorizer.addHeader(
                    "wm_sec.auth_token",
                    authToken
                ).build()
            }

            else -> return authorizer.build()
        }
    }
}
