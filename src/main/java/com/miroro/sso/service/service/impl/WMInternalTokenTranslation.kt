/*
 * Translates a Ping token into an IAM token by POSTing a JSON body to a translation endpoint and
 * reporting the outcome through a TokenTranslation callback. The suspend entry point moves the
 * blocking work onto the IO dispatcher. There, PingToIAM picks the endpoint and environment,
 * builds headers and body with the outer helper methods, then reads payload.authenticationToken
 * from the reply. Success passes the authToken and an absolute expiry in epoch milliseconds to
 * onSuccess. Failures caught in execute end in onError instead of being thrown, so callers learn
 * the result only through the handler.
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
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

class WMInternalTokenTranslation : WMTokenTranslation {
    /**
     * Read once when the instance is constructed, so a system property set afterwards does not
     * change the endpoint this object uses.
     */
    private var iamTokenTranslationEndpoint = System.getProperty("sso.tokenTranslation.url",
        "https://iam-prod.sso-platform.example/platform-iam-server/iam/authn/translation/public")

    override suspend fun getIAMTokenFromPingToken(pingToken: String, tokenTranslationHandler: TokenTranslation, env: String) {
        Log.d(TAG, "Performing Token Translation")
        // withContext suspends the caller until execute returns, so the handler has already been
        // called, on an IO thread, when this function resumes.
        withContext(Dispatchers.IO) { PingToIAM(tokenTranslationHandler, pingToken, env).execute() }
    }

    /**
     * env is a var because a cert request rewrites it before it is placed in the headers.
     */
    private inner class PingToIAM(val tokenHandler: TokenTranslation, val token: String, var env: String)  {

        fun execute() {
            var response: HttpsClientResponse? = null
            try {
                var endpoint = iamTokenTranslationEndpoint
                val certEnv = isCertEnv(env)
                if (certEnv) {
                    // Selects the staging URL for this call only; the outer class's field keeps
                    // the prod URL for later translations on this instance.
                    endpoint = System.getProperty("sso.tokenTranslation.url",
                        "https://iam-stg.sso-platform.example/platform-iam-server/iam/authn/translation/public")
                    // certEnv was computed before this overwrite, so a cert call sends WM_SVC.ENV
                    // as stg while still passing certEnv true, which selects the cert consumer id.
                    env = "stg"
                }
                response = HttpsClient()
                    .post(endpoint, getTokenTranslationRequestHeaders(env, certEnv), getPostData(token))
                Log.d(TAG, "token tanslation request: $response")
                try {
                    // The JSONObject constructor throws JSONException on text that is not a JSON
                    // object, which the inner catch turns into an onError call.
                    val responseJson = JSONObject(response!!.response)
                    Log.d(TAG, "token tanslation response received")
                    // getJSONObject throws when the key is missing or is not an object, so a reply
                    // without payload or authenticationToken also reaches the inner catch.
                    val payload = responseJson.getJSONObject("payload")
                    val authenticationToken = payload.getJSONObject("authenticationToken")
                    if (authenticationToken.getString("authToken") != null) {
                        val iamToken: String = authenticationToken.getString("authToken")
                        Log.d(TAG, "Successfully translated JWT Token to IAM Token")
                        tokenHandler.onSuccess(iamToken, getTokenValidity(authenticationToken))

                    } else {
                        Log.e(TAG, "Failed to parse response from IAM")
                        tokenHandler.onError(Exception("Failed to parse response from IAM on Internal Network"))
                    }
                } catch (ex: JSONException) {
                    tokenHandler.onError(Exception("failed to parse response from IAM on Internal Network: " + ex.localizedMessage))
                }
            } catch (ex: HttpsClientException) {
                if (ex.cause != null) {
                    // The error code falls back to -1 when no response was assigned before the
                    // exception.
                    tokenHandler.onError(Exception("Error while trying to translate JWT Token to IAM Token on Internal Network with errorCode " + (if (response != null) response.responseCode else -1) + " and " + ex.cause))
                } else {
                    tokenHandler.onError(Exception("Error while trying to translate JWT Token to IAM Token on Internal Network: " + ex.localizedMessage))
                }
            } catch (ex: Exception) {
                // Any other exception, including one thrown from inside onSuccess, is logged and
                // reported through onError the same way.
                Log.e(TAG, "Error occurred while trying to translate JWT Token to IAM Token on Internal Network: " + ex.localizedMessage)
                tokenHandler.onError(Exception("Error while trying to translate JWT Token to IAM Token on Internal Network Ex: " + ex.localizedMessage))
            }
        }

        private fun getTokenValidity(authResponse: JSONObject): Long {
            return try {
                // validity is in seconds, so a value of 3600 gives the current time plus 3,600,000
                // ms; a missing or non-numeric value throws and triggers the fallback.
                val validity: Long = authResponse.getLong("validity")
                System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(validity)
            } catch (ex: Exception) {
                // Fall back to a 12 hour validity when the response carries none
                val instance = Calendar.getInstance()
                instance.setTime(Date())
                instance.add(Calendar.HOUR_OF_DAY,12)
                instance.getTimeInMillis()
            }
        }
    }

    /**
     * certEnv defaults to checking env, but execute passes it explicitly because by then env may
     * already read stg instead of cert.
     */
    fun getTokenTranslationRequestHeaders(env: String, certEnv: Boolean = isCertEnv(env)): HashMap<String, String> {
        val environment: String = env.lowercase(Locale.getDefault())
        val headers = HashMap<String, String>()
        Log.d(TAG, "network : internal and env: $env")
        headers["WM_SVC.NAME"] = "platform-iam-server"
        headers["WM_SVC.ENV"] = environment
        headers["WM_SVC.VERSION"] = "1.0.0"
        headers["WM_CONSUMER.ID"] =
            if (certEnv) "<CERT_CONSUMER_ID>" else "<PROD_CONSUMER_ID>"
        headers["WM_QOS.CORRELATION_ID"] = "2e21e21"
        headers["Accept"] = "application/json"
        headers["Content-Type"] = "application/json"
        Log.d(TAG, "Token Translation request headers:$headers")
        return headers
    }

    /**
     * Builds a body of the form
     * {"payload":{"tenantId":…,"realmId":…,"pingFedToken":…,"pingFedClientId":…}}.
     */
    fun getPostData(pingToken: String): String {
        val parentObject = JSONObject()
        val payloadObject = JSONObject()
        payloadObject.put("tenantId", "ISD_STORE")
        payloadObject.put("realmId", "ISD_STORE")
        payloadObject.put("pingFedToken", pingToken)
        payloadObject.put("pingFedClientId", "<PING_FED_CLIENT_ID>")
        // Putting a plain null removes the key instead of storing JSON null, so the serialized
        // body has no header entry.
        parentObject.put("header", null as Any?)
        parentObject.put("payload", payloadObject)
        Log.d(TAG, "Token Translation request body built")
        return parentObject.toString()
    }

    fun isCertEnv(env: String): Boolean {
        // Matching ignores case, so CERT or Cert count too; any other value, including an empty
        // string, takes the prod path.
        return "cert".equals(env, ignoreCase = true)
    }

    companion object {
        private const val TAG = "WMInternalToken"
    }
}
