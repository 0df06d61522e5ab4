/*
 * Bridges a signed-in user to a separate SSO app through IAMSSOMessageQueueService.
 * performTokenTranslation exchanges the user's access token for an IAM token on a background
 * coroutine, then packs the user's fields into a Bundle and passes it to sendUserDetailsToIAMSSO.
 * sendUserDetailsToIAMSSO, getIamToken and silentSignOut all follow one pattern. Each builds a
 * main-looper Handler for the reply, adds the env and package keys from getIAMSSOBundle, and calls
 * createRequest. Every outcome, whether a reply or a failed createRequest, invokes the wrapper's
 * callback and then removes that wrapper from the shared queue service.
 */
package com.miroro.sso.service.compatibility

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import com.miroro.ssmp.logger.Device
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.client.RequestWrapper
import com.miroro.sso.service.constants.RequestTypes
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.handlers.IamTokenCallback
import com.miroro.sso.service.handlers.TokenTranslation
import com.miroro.sso.service.handlers.WMSSOCallback
import com.miroro.sso.service.service.WMTokenTranslation
import com.miroro.sso.service.service.impl.WMExternalTokenTranslation
import com.miroro.sso.service.service.impl.WMInternalTokenTranslation
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PackageHelper
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOUserUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The queue service is shared by every request made here, so each RequestWrapper passed to
 * createRequest must be removed again on both the success path and the failure path.
 */
@LibraryScope
class IAMUser @Inject constructor(
    private val context: Context,
    internal val logger: LoggerUtils,
    private val ssoBroadcasts: SSOBroadcasts,
    internal val messageQueueService: IAMSSOMessageQueueService
) {

    // Devices with the lockdown launcher installed are treated as internal
    internal var tokenTranslationImpl: WMTokenTranslation = if (isInternal()) {
        // The choice is made once, when the instance is constructed. Installing or removing the
        // launcher later has no effect unless something reassigns this field.
        WMInternalTokenTranslation()
    } else {
        WMExternalTokenTranslation()
    }

    companion object {
        private const val TAG = "IAMUser"
    }

    /**
     * Returns at once, and the result arrives only through iamTokenCallback. user.accessToken must
     * be non-null. env is passed unchanged to the translation implementation and is not normalised
     * the way getIAMSSOBundle does it.
     */
    fun performTokenTranslation(
        user: WMUser,
        env: String = "PROD",
        iamTokenCallback: IamTokenCallback? = null) {
        Log.d(TAG, "current env: $env")

        // A new scope with its own Job is created per call and is not kept, so nothing here can
        // cancel the translation once it has started.
        CoroutineScope(Dispatchers.Default + Job()).launch {
            tokenTranslationImpl.getIAMTokenFromPingToken(user.accessToken!!,
                object : TokenTranslation {
                    override fun onSuccess(token: String, expiresAt: Long) {
                        Log.d(TAG, "IAM Token translation successful, sending user information to legacy sso")

                        logger.d(
                            "Compatibility",
                        "IAM Token translated successfully"
                        )

                        // The caller gets the token before the legacy send and even when the user
                        // record is incomplete.
                        iamTokenCallback?.onIAMTokenReceived(token,expiresAt)
                        // If userId, domain, siteId or countryCode is null, the legacy SSO is
                        // skipped without logging. displayName, email and WIN fall back to empty
                        // strings instead.
                        if(user.userId != null && user.domain != null && user.siteId != null && user.countryCode != null) {
                            sendUserDetailsToIAMSSO(
                                putLegacyUserInBundle(
                                    user.userId!!,
                                    user.displayName.orEmpty(),
                                    user.domain!!,
                                    user.siteId!!,
                                    token,
                                    user.countryCode!!,
                                    expiresAt,
                                    user.email.orEmpty(),
                                    user.WIN.orEmpty(),
                                )
                            )
                        }
                    }

                    override fun onError(e: Exception) {
                        Log.e(TAG, "IAM Token translation failed, unable to send user information back to sso")

                        logger.e(
                            "Compatibility",
                            "IAM Token translation Failed: ${e.localizedMessage}"
                        )

                        // The exception text only reaches the logger. The caller gets a fixed
                        // message with no cause attached.
                        iamTokenCallback?.onError("IAM Token translation failed")
                    }
                },
                env
            )
        }
    }

    /**
     * Fire-and-forget: the outcome is only logged by the local callback and is never reported back
     * to the caller.
     */
    fun sendUserDetailsToIAMSSO(userBundle: Bundle) {
        Log.d(TAG, "Sending logged in user data to legacy SSO")

        val message = Message.obtain()
        val wmssoCallback = object : WMSSOCallback {
            override fun onSuccess(user: WMUser, extras: Bundle?) {
                Log.d(TAG, "Successfully set user to IamClient ")


                logger.d(
                    "Authentication",
                    "Successfully set user to IamClient"
                )

            }

            override fun onError(error: Throwable) {
                // A missing SSO package is an expected case, so it is logged at debug level. A
                // failure with the package installed is logged as an error.
                if (SSOUserUtils.isWMSSOPackageInstalled(context)) {
                    Log.e(TAG, "Failed to Set User to IamClient: $error")

                    logger.e(
                        "Authentication",
                        "Failed to Set User to IamClient: ${error.cause}"
                    )


                } else {
                    logger.d(
                        "Authentication",
                        "Failed to Set User to IamClient: No WMSSO package Installed"
                    )
                }
            }
        }

        val wrapper = RequestWrapper(message, wmssoCallback)
        // Replies are delivered on the main thread even when this method runs on a background
        // dispatcher, as it does from performTokenTranslation. Any reply counts as success because
        // the message contents are not read.
        val messageHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                Log.d(TAG, "User was successfully set in IAM SSO")
                wrapper.callback.onSuccess(WMUser())
                messageQueueService.removeFromQueue(wrapper)
            }
        }

        // Adds the "ENV" and "package" keys to the caller's bundle. This changes the caller's
        // bundle in place, and if a key already exists it is overwritten.
        userBundle.putAll(getIAMSSOBundle())

        // A false result means the request could not be queued. The error is then reported on the
        // calling thread, and the wrapper is removed so it does not linger in the queue.
        if (!messageQueueService.createRequest(
                messageHandler,
                RequestTypes.SetUser.value,
                userBundle,
                wrapper
            )
        ) {
            wrapper.callback.onError(Exception("Unable to connect to WMSSO"))
            messageQueueService.removeFromQueue(wrapper)
        }
    }

    /**
     * Unlike the other requests, this one uses the caller's wrapper, so the caller's callback
     * receives the token or the error.
     */
    fun getIamToken(requestWrapper: RequestWrapper) {
        val messageHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val bundle = msg.data
                val log = StringBuilder()
                // Every reply key is logged, but the "token" value is masked as "***".
                bundle!!.keySet().forEach {
                    log.append("$it:${if (it == "token") "***" else bundle[it].toString()} ,")
                }
                Log.d(TAG, "Get accessToken from IAM SSO $log")

                // Treats a missing "token" key the same as an empty one, since TextUtils.isEmpty
                // is true for both null and "".
                if (TextUtils.isEmpty(bundle.getString("token"))) {
                    requestWrapper.callback.onError(Exception("Unable to get IAM token from WMSSO"))
                    messageQueueService.removeFromQueue(requestWrapper)
                } else {
                    val responseBundle = Bundle()
                    // Renames the reply keys for the caller. For example, {token:"abc",
                    // expiresAt:42} becomes {iam-token:"abc", iam-token-exp-at:42}. If expiresAt
                    // is absent, getLong gives 0.
                    responseBundle.putString("iam-token", bundle.getString("token"))
                    responseBundle.putLong("iam-token-exp-at", bundle.getLong("expiresAt"))

                    logger.d(
                        "Authentication",
                        "Successfully get accessToken from IamClient"
                    )

                    requestWrapper.callback.onSuccess(WMUser(), responseBundle)
                    messageQueueService.removeFromQueue(requestWrapper)
                }
            }
        }

        if (
            !messageQueueService.createRequest(
                messageHandler,
                RequestTypes.SignIn.value,
                getIAMSSOBundle(), requestWrapper
            )
        ) {
            requestWrapper.callback.onError(Exception("Unable to connect to WMSSO"))
            messageQueueService.removeFromQueue(requestWrapper)
        }
    }

    /**
     * Builds a fresh bundle on every call and rereads the environment each time, so a changed
     * setting applies to the next request. For example, "prod" becomes "PROD" and "QA" becomes
     * "STG".
     */
    private fun getIAMSSOBundle(): Bundle {

        // Any environment other than PROD is sent as STG
        val env = if (PropertiesStore(context).getEnv().equals("PROD", ignoreCase = true)) "PROD" else "STG"

        Log.d(TAG, "env: $env")

        val bundle = Bundle()
        val device = Device(context)
        bundle.putString("ENV", env)
        // Identifies the calling app to the SSO service by its client package.
        bundle.putString("package", device.clientPackage)
        return bundle
    }

    /**
     * Asks the SSO app to sign the user out with no UI. The caller gets no result back; success
     * and failure are only logged.
     */
    fun silentSignOut() {
        val message = Message.obtain()
        val wmssoCallback = object : WMSSOCallback {
            override fun onSuccess(user: WMUser, extras: Bundle?) {
                Log.d(TAG, "User was silently signed out from IAM SSO")
                logger.d(
                    "SignOut",
                    "User was silently signed out from IAM SSO"
                )
            }

            override fun onError(error: Throwable) {
                if (SSOUserUtils.isWMSSOPackageInstalled(context)) {
                    Log.d(TAG, "Failure signed out in IAM SSO")
                    logger.e(
                        "SignOut",
                        "Failure signing out from IAM SSO: ${error.cause}"
                    )
                } else {
                    logger.d(
                        "Authentication",
                        "Failure signing out from IAM SSO:No IAM package Installed"
                    )
                }
            }
        }
        val wrapper = RequestWrapper(message, wmssoCallback)
        val messageHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                Log.d(TAG, "User was silently signed out in IAM SSO")
                // Any reply counts as a completed sign-out, and its contents are not inspected.
                wrapper.callback.onSuccess(WMUser())
                messageQueueService.removeFromQueue(wrapper)
            }
        }

        if (!messageQueueService.createRequest(
                messageHandler,
                RequestTypes.IAMSilentSignOut.value,
                getIAMSSOBundle(), wrapper
            )
        ) {
            wrapper.callback.onError(Exception("Unable to connect to WMSSO"))
            messageQueueService.removeFromQueue(wrapper)
        }
    }

    /**
     * Runs during construction, from the tokenTranslationImpl initializer. This works because
     * constructor properties such as context are assigned before the body's initializers run.
     */
    private fun isInternal(): Boolean {
        return PackageHelper.checkIfPackageInstalled(
            "com.airwatch.lockdown.launcher", context
        )
    }
    /**
     * Maps the positional arguments to the hyphenated keys the legacy SSO reads. The parameter
     * order differs from the key order, so callers must pass values by position carefully: site
     * comes before token, and country comes after it.
     */
    fun putLegacyUserInBundle(
        user: String,
        displayName: String,
        domain: String,
        site: String,
        token: String,
        country: String,
        expiresAt: Long,
        email: String,
        win: String
    ): Bundle {

        val bundle = Bundle()
        bundle.putString("user-id", user)
        bundle.putString("domain", domain)
        bundle.putString("site-id", site)
        bundle.putString("access-token", token)
        bundle.putString("country-code", country)
        bundle.putLong("expires-at", expiresAt)
        bundle.putString("full-name", displayName)
        bundle.putString("email", email)
        bundle.putString("win", win)

        // Only the key names are logged, so the access token and personal fields stay out of the
        // log.
        Log.d(TAG, "sending user data to legacy sso:${bundle.keySet()}")
        return bundle
    }
}
