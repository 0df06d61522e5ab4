/*
 * Exchanges an OAuth authorization response for Ping tokens and refreshes access tokens through a
 * PingClient. Before each exchange or refresh the client is rebuilt from the current properties,
 * so a changed environment or user type applies to the next call. exchangeToken blocks on a latch
 * until a callback fires. On success it writes the token fields into the given WMAccountManager
 * and returns the access token. refreshAccessToken does not block; it hands its handler straight
 * to the client along with a User-Agent header.
 */
package com.miroro.sso.service.oauth

import android.os.Bundle
import android.util.Log

import com.miroro.sso.ping.client.PingClient
import com.miroro.sso.ping.client.handler.TokenExchangeHandler
import com.miroro.sso.ping.client.handler.TokenRefreshHandler
import com.miroro.sso.ping.client.properties.PingFederationProperties
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOConstants
import com.miroro.sso.service.utils.SSOUtils

import java.util.concurrent.CountDownLatch

import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse

class PingFed(private val constants: SSOConstants,
              private val logger: LoggerUtils,
              private val ssoProperties: PropertiesStore,
              private val userAgent: String,
              private var ssoVersion: String) {

    companion object {
        const val TAG = "PingFed"
    }

    init {
        Log.d("ssoVersion", ssoVersion)
    }

    /**
     * Client built at construction; resetPingClient replaces it before every exchange or refresh,
     * so this instance is only used if neither is ever called.
     */
    private var pingClient = PingClient(
        constants.context,
        PingFederationProperties.Builder()
            .setEnvironment(getPingEnvironment(ssoProperties.getEnv()))
            .setClientID(constants.clientId)
            .setClientSecret(String(constants.clientSecret, Charsets.UTF_8))
            .setRedirectUri(constants.redirectUri)
            .setUserType(SSOUtils.getUserType(ssoProperties))
            .setUserAgent(userAgent)
            .setSSOVersion(ssoVersion)
            .build())

    /**
     * Builds the same properties as the initial client, but re-reads environment and user type
     * from ssoProperties each time.
     */
    private fun resetPingClient() {

        Log.d("ssoVersion", ssoVersion)

        var pingProperties = PingFederationProperties.Builder()
            .setEnvironment(getPingEnvironment(ssoProperties.getEnv()))
            .setClientID(constants.clientId)
            .setClientSecret(String(constants.clientSecret, Charsets.UTF_8))
            .setRedirectUri(constants.redirectUri)
            .setUserType(SSOUtils.getUserType(ssoProperties))
            .setUserAgent(userAgent)
            .setSSOVersion(ssoVersion)
            .build()

        pingClient = PingClient(
            constants.context, pingProperties)
    }
    /**
     * Set only by exchangeToken and read by updateUserBundle; touching it before the first
     * exchange throws UninitializedPropertyAccessException.
     */
    private lateinit var accountManagerImpl: WMAccountManager

    @Throws(InterruptedException::class)
    fun exchangeToken(resp: AuthorizationResponse, wmAccountManagerImpl: WMAccountManager): String? {
        // Stays null when onError fires, so a failed exchange returns null instead of throwing.
        var token: String? = null
        resetPingClient()
        accountManagerImpl = wmAccountManagerImpl
        // Blocks the caller until one of the exchange callbacks has fired
        val latch = CountDownLatch(1)
        pingClient.exchangeToken(resp, object : TokenExchangeHandler {
            override fun onError(
                exception: Exception,
                tokenExchangeRequesttime: String,
                tokenExchangeResponseTime: String
            ) {
                Log.e(TAG, "Error exchanging tokens $exception")
                // The cast holds because getTokenExchangeTimeMap always builds a HashMap.
                logger.e("Authentication", "Error exchanging tokens $exception", getTokenExchangeTimeMap(tokenExchangeRequesttime, tokenExchangeResponseTime) as HashMap<String, String>)

                latch.countDown()
            }

            override fun onSuccess(response: TokenResponse) {
                Log.d(TAG, "Successfully exchanged token")
                logger.d("Authentication", "Successfully exchanged token")
                // Stored before the token is assigned and the latch released, so account data is
                // written by the time exchangeToken returns.
                updateUserBundle(response)
                token = response.accessToken
                latch.countDown()
            }
        })
        // Waits with no timeout; an interrupt surfaces as the declared InterruptedException.
        latch.await()
        return token
    }

    /**
     * Collects the non-null token fields plus a timestamp into a Bundle, then writes each entry to
     * the account manager as a string, e.g. a Long expiration becomes its decimal text; a key
     * whose field is null is not written at all by this call.
     */
    private fun updateUserBundle(response: TokenResponse) {
        val bundle = Bundle()
        if (response.refreshToken != null) {
            bundle.putString("refresh-token", response.refreshToken)
        }
        if (response.accessToken != null) {
            bundle.putString("access-token", response.accessToken)
        }
        if (response.accessTokenExpirationTime != null) {
            bundle.putLong("ping-token-exp-at", response.accessTokenExpirationTime!!)
        }
        bundle.putLong("current-time", System.currentTimeMillis())
        for (key in bundle.keySet()) {
            accountManagerImpl.setUserData(key, bundle.get(key)?.toString())
        }
    }

    /**
     * Case-sensitive match: only "CERT" yields "cert"; "PROD", "cert", an empty string or anything
     * else yields "prod".
     */
    private fun getPingEnvironment(env: String): String {
        return when (env) {
            "CERT" -> "cert"
            "PROD" -> "prod"
            else -> "prod"
        }
    }
    /**
     * The result reaches the caller only through handler; unlike exchangeToken, nothing is stored
     * in the account manager here.
     */
    fun refreshAccessToken(refreshToken: String, handler: TokenRefreshHandler) {
        resetPingClient()
        pingClient.refreshToken(refreshToken, handler, setUserHeadersForRefreshToken())
    }

    /**
     * A fresh map per call holding just the User-Agent header.
     */
    private fun setUserHeadersForRefreshToken() : Map<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = userAgent
        return headers
    }

    /**
     * Timing values passed to the logger when an exchange fails.
     */
    private fun getTokenExchangeTimeMap(tokenExchangeRequesttime : String, tokenExchangeResponseTime : String) : Map<String, String> {
        return HashMap<String, String>().apply {
            put("Device-TimeStamp", tokenExchangeRequesttime)
            put("Device-TimeStamp-After-Token-Exchange", tokenExchangeResponseTime)
        }
    }

}
