/*
 * Talks to a single sign-in server whose base URL comes from resources, and forms every endpoint
 * by appending a fixed path to it. The browser step runs through AppAuth and returns to a chosen
 * activity through a PendingIntent; the response from that step is then exchanged for tokens
 * through AppAuth. Refresh and revocation are hand-built form POSTs, each on a new IO coroutine.
 * The user-info call blocks its caller, so it cannot run on the main thread. Results reach callers
 * only through handler objects.
 */
package com.miroro.sso.ping.client

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.miroro.sso.ping.client.handler.OpenIdErrorHandler
import com.miroro.sso.ping.client.handler.TokenExchangeHandler
import com.miroro.sso.ping.client.handler.TokenRefreshHandler
import com.miroro.sso.ping.client.handler.TokenRevocationHandler
import com.miroro.sso.ping.client.handler.UserInfoHandler
import com.miroro.sso.ping.client.properties.PingFederationProperties
import com.miroro.sso.service.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientSecretPost
import net.openid.appauth.ResponseTypeValues
import org.json.JSONObject

/**
 * OpenID Connect client of the PingFederate sign-in server whose base URL the app's settings name
 * (string sso_ping_federation_url): authorization through the browser (AppAuth), then token,
 * refresh, revocation and user-info calls.
 */
class PingClient(private val context: Context, private val properties: PingFederationProperties) {

    /**
     * Both AppAuth's endpoints and the hand-built ones are this value plus a fixed path such as
     * /as/token.oauth2.
     */
    private val baseUrl: String = context.getString(R.string.sso_ping_federation_url)

    private val appAuthConfiguration = AppAuthConfiguration.Builder()
        .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
        .build()

    private val serviceConfiguration = AuthorizationServiceConfiguration(
        Uri.parse("$baseUrl/as/authorization.oauth2"),
        Uri.parse("$baseUrl/as/token.oauth2")
    )

    /**
     * Launches the browser sign-in and returns at once. The result goes to the completion
     * activity, not to errorHandler. errorHandler only sees failures raised while building or
     * launching the request, such as a null clientId or a missing launch intent.
     */
    fun getAuthCode(context: Context, errorHandler: OpenIdErrorHandler) {
        try {
            val builder = AuthorizationRequest.Builder(
                serviceConfiguration,
                properties.clientId!!,
                ResponseTypeValues.CODE,
                Uri.parse(properties.redirectUri)
            ).setScope("openid profile")
            // When set, the IAM token is added as the extra parameter iam_token.
            properties.iamToken?.let { builder.setAdditionalParameters(mapOf("iam_token" to it)) }
            // Sign-in completes in the named activity class when one is given, and in the app's
            // launch activity otherwise.
            val completion = properties.className?.let { Intent().setClassName(context, it) }
                ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            AuthorizationService(context, appAuthConfiguration).performAuthorizationRequest(
                builder.build(),
                PendingIntent.getActivity(context, 0, completion, PendingIntent.FLAG_MUTABLE)
            )
        } catch (e: Exception) {
            errorHandler.onError(e)
        }
    }

    fun exchangeToken(resp: AuthorizationResponse, handler: TokenExchangeHandler) {
        // Taken before the request is sent; the response time is taken only on failure. Both are
        // epoch milliseconds written as strings.
        val requestTime = System.currentTimeMillis().toString()
        AuthorizationService(context, appAuthConfiguration).performTokenRequest(
            resp.createTokenExchangeRequest(),
            ClientSecretPost(properties.clientSecret!!)
        ) { response, exception ->
            if (response != null) {
                handler.onSuccess(response)
            } else {
                // A null response with a null exception still reaches onError, wrapped in a
                // generic exception.
                handler.onError(exception ?: Exception("No token response"), requestTime,
                    System.currentTimeMillis().toString())
            }
        }
    }

    /**
     * Returns at once; the handler is called later on the coroutine's background thread.
     */
    fun refreshToken(refreshToken: String, handler: TokenRefreshHandler, headers: Map<String, String>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // If client_id or client_secret is null, it is left out of the form, because post
                // drops null values.
                val (code, body) = post("/as/token.oauth2", headers, mapOf(
                    "grant_type" to "refresh_token",
                    "refresh_token" to refreshToken,
                    "client_id" to properties.clientId,
                    "client_secret" to properties.clientSecret))
                if (code == HttpURLConnection.HTTP_OK) {
                    val json = JSONObject(body)
                    // A missing or empty refresh_token becomes null. expires_in is passed on
                    // unchanged, or as null when it is absent.
                    handler.onSuccess(
                        json.optString("refresh_token").ifEmpty { null },
                        json.getString("access_token"),
                        if (json.has("expires_in")) json.getLong("expires_in") else null)
                } else {
                    // Any code other than 200, including another 2xx code, goes to onError with
                    // that code and the response body.
                    handler.onError(code, IOException("Token refresh failed: $body"))
                }
            } catch (e: Exception) {
                // -1 marks failures that have no HTTP status: network errors, a body that is not
                // JSON, or a missing access_token.
                handler.onError(-1, e)
            }
        }
    }

    fun revokeTokenAccess(refreshToken: String, handler: TokenRevocationHandler, headers: Map<String, String>) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val (code, body) = post("/as/revoke_token.oauth2", headers, mapOf(
                    "token" to refreshToken,
                    "token_type_hint" to "refresh_token",
                    "client_id" to properties.clientId,
                    "client_secret" to properties.clientSecret))
                if (code == HttpURLConnection.HTTP_OK) handler.onSuccess()
                else handler.onError(code, IOException("Token revocation failed: $body"))
            } catch (e: Exception) {
                handler.onError(-1, e)
            }
        }
    }

    /**
     * The user-info claims, each string claim under its own name.
     */
    fun getUserInfo(accessToken: String, handler: UserInfoHandler) {
        try {
            val connection = URL("$baseUrl/idp/userinfo.openid").openConnection() as HttpURLConnection
            connection.setRequestProperty("Authorization", "Bearer $accessToken")
            properties.userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                handler.onError(IOException("User info failed with code ${connection.responseCode}"))
                return
            }
            val json = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val user = Bundle()
            // Every top-level claim is stored as a string. optString turns numbers and booleans
            // into text, and turns nested objects into their JSON text.
            for (key in json.keys()) {
                user.putString(key, json.optString(key))
            }
            handler.onSuccess(user)
        } catch (e: Exception) {
            handler.onError(e)
        }
    }

    /**
     * Sets the caller's headers first and then the form content type, so a caller header with that
     * name is overwritten. The form {a=1, b=null, c="x y"} is sent as "a=1&c=x+y". Returns the
     * status code and the body; the body is read from the error stream for codes of 400 and above,
     * and is empty when there is no stream.
     */
    private fun post(path: String, headers: Map<String, String>, form: Map<String, String?>): Pair<Int, String> {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        val body = form.filterValues { it != null }
            .map { (k, v) -> "$k=${URLEncoder.encode(v, "UTF-8")}" }.joinToString("&")
        connection.outputStream.use { it.write(body.toByteArray()) }
        val code = connection.responseCode
        val stream = if (code < 400) connection.inputStream else connection.errorStream
        return code to (stream?.bufferedReader()?.use { it.readText() } ?: "")
    }
}
