/*
 * Translates a Ping access token into an IAM token by posting it to a token translation gateway.
 * getIAMTokenFromPingToken moves the work onto the IO dispatcher and runs PingToIAM.execute.
 * execute picks the endpoint and consumer id from the environment, builds headers and a JSON body,
 * posts synchronously and reads payload.authenticationToken from the reply. Results go only to the
 * TokenTranslation handler: onSuccess with the token and its expiry in epoch milliseconds, or
 * onError with a wrapped exception. execute catches every Exception, so request and parse failures
 * never propagate out of the suspend function.
 */
package com.miroro.sso.service.service.impl

import android.util.Log

import com.miroro.amp.httpsclient.HttpsClient
import com.miroro.amp.httpsclient.HttpsClientException
import com.miroro.amp.httpsclient.HttpsClientResponse
import com.miroro.sso.service.handlers.TokenTranslation
import com.miroro.sso.service.service.WMTokenTranslation

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class WMExternalTokenTranslation : WMTokenTranslation {

    companion object {
        private const val TAG = "WMExternalToken"
    }

    /**
     * The system property, when set, replaces this default; it is read once, when the instance is
     * created.
     */
    private var iamTokenTranslationEndpoint = System.getProperty("sso.tokenTranslation.url",
        "https://gateway.example/api-proxy/service/identity/iam-stores/v1/token/translation/pingfed")

    private var consumerId =  "YOUR_CONSUMER_ID"

    /**
     * withContext suspends until execute returns, so handler callbacks run on an IO thread before
     * this function resumes.
     */
    override suspend fun getIAMTokenFromPingToken(pingToken : String, tokenTranslationHandler: TokenTranslation, env: String){
        withContext(Dispatchers.IO) {
            PingToIAM(tokenTranslationHandler, pingToken,env).execute()
        }
    }

    /**
     * env is lowercased, e.g. "PROD" becomes "prod"; the mutable HashMap lets execute swap in a
     * different consumer id afterwards.
     */
    fun getTokenTranslationRequestHeaders(pingToken : String, env: String): HashMap<String, String> {
        val network = env.lowercase()
        val headers:HashMap<String, String> = hashMapOf()
        Log.d(TAG, "network : external and env: $network")
        headers["WM_SVC.ENV"] = network
        headers["WM_SVC.VERSION"] = "1.0.0"
        headers["WM_CONSUMER.ID"] = consumerId
        headers["WM_QOS.CORRELATION_ID"] = "2e21e21"
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        headers["Authorization"] = "Bearer $pingToken"
        // Subtracting the key builds a new map for logging only; the returned headers still carry
        // Authorization.
        Log.d(TAG, "Token Translation request headers:${headers - "Authorization"}")
        return headers
    }

    /**
     * Wraps the Ping token in a payload object together with fixed tenant, realm and client
     * identifiers.
     */
    @Throws(JSONException::class)
    fun getPostData(pingToken: String): String {
        val postData = JSONObject().apply {
            put("header", null)
            put("payload", JSONObject().apply {
                put("tenantId", "ISD_STORE")
                put("realmId", "ISD_STORE")
                put("pingFedToken", pingToken)
                put("pingFedClientId", "YOUR_PING_FED_CLIENT_ID")
            })
        }
        Log.d(TAG,"Token Translation request body prepared")
        return postData.toString()
    }

    /**
     * Case-insensitive, so "CERT" and "Cert" both match.
     */
    fun isCertEnv(env: String): Boolean {
        return env.equals("cert", true)
    }

    /**
     * Inner class so it can read the outer endpoint and consumer id; env is a var because the cert
     * branch rewrites it.
     */
    private inner class PingToIAM( val tokenHandler: TokenTranslation, val token : String, var env: String) {
        fun execute() {
            var response: HttpsClientResponse? = null

            try {
                var endpoint = iamTokenTranslationEndpoint
                var stgConsumerId: String? = null
                // The cert environment is served by the staging gateway
                if(isCertEnv(env)){
                    // These values apply to this request only, so later requests from the same
                    // WMExternalTokenTranslation instance keep their own endpoint and consumer id.
                    endpoint = System.getProperty("sso.tokenTranslation.url",
                        "https://gateway-stg.example/api-proxy/service/identity/iam-stores/v1/token/translation/pingfed")
                    stgConsumerId = "YOUR_STG_CONSUMER_ID"
                    env = "stg"
                }

                // Headers must be built before the override below, because
                // getTokenTranslationRequestHeaders always fills in the outer consumerId.
                val requestHeaders = getTokenTranslationRequestHeaders(token, env)
                if (stgConsumerId != null) requestHeaders["WM_CONSUMER.ID"] = stgConsumerId
                // Blocking call, which is why the work is dispatched to Dispatchers.IO.
                response = HttpsClient().post(endpoint, requestHeaders, getPostData(token))
                Log.d(TAG,"token tanslation request: $response")


                try {
                    val responseObject = JSONObject(response.getResponse())
                    Log.d(TAG,"token tanslation response received")

                    // A missing payload or authenticationToken object throws JSONException, which
                    // the catch below reports as a parse failure.
                    val authResponseObject = responseObject.getJSONObject("payload").getJSONObject("authenticationToken")

                    if (authResponseObject.getString("authToken") != null) {
                        val authToken = authResponseObject.getString("authToken")
                        Log.d(TAG, "Successfully translated JWT Token to IAM Token")

                        // The expiry is taken from the same authenticationToken object as the
                        // token.
                        tokenHandler.onSuccess(authToken, getTokenValidity(authResponseObject))
                    } else {
                        Log.e(TAG, "Failed to parse response from IAM")
                        tokenHandler.onError(Exception(
                            "Failed to parse response from IAM on External Network"
                        ))
                    }

                } catch (ex: JSONException) {
                    tokenHandler.onError(Exception(
                        "failed to parse response from IAM on External Network: ${ex.localizedMessage}"
                    ))
                }

            } catch (ex: HttpsClientException) {

                // When post itself throws, response is still null, so the message reports -1 as
                // the error code.
                if (ex.cause != null) {
                    tokenHandler.onError(Exception(
                        "Error while trying to translate JWT Token to IAM Token on External Network with errorCode " + (response?.getResponseCode() ?: -1) + " and " + ex.cause
                    ))
                } else tokenHandler.onError(Exception(
                    "Error while trying to translate JWT Token to IAM Token on External Network: ${ex.localizedMessage}"
                ))
            } catch (ex: Exception) {
                // Catches anything else, including JSON errors while building the body, so the
                // handler hears about every failure.
                Log.e(TAG, "Error occurred while trying to translate JWT Token to IAM Token on External Network: ${ex.localizedMessage}")
                tokenHandler.onError(Exception(
                    "Error while trying to translate JWT Token to IAM Token on External Network: ${ex.localizedMessage}"
                ))
            }
        }

        /**
         * Turns a validity in seconds into an absolute expiry, e.g. validity 3600 gives now +
         * 3,600,000 ms; a missing or non-numeric value falls through to the catch.
         */
        private fun getTokenValidity(authResponse: JSONObject): Long {
            return try {
                val tokenValidityInSeconds = authResponse.getLong("validity")
                System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(tokenValidityInSeconds)
            } catch (ex: Exception) {
                // Fall back to 12 hours from now when the response carries no validity
                val cal = Calendar.getInstance()
                cal.time = Date()
                cal.add(Calendar.HOUR_OF_DAY, 12)
                cal.timeInMillis
            }
        }
    }
}
