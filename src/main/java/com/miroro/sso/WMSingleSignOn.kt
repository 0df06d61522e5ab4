package com.miroro.sso

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.compatibility.SitePromptDialog
import com.miroro.sso.handlers.SitePromptCallback
import com.miroro.sso.handlers.TokenCallback
import com.miroro.sso.handlers.UserAuthentication
import com.miroro.sso.monitor.SSOProcessMonitor
import com.miroro.sso.oauth.OpenIdClient
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.authenticator.AccountManagerWrapper
import com.miroro.sso.service.client.RequestWrapper
import com.miroro.sso.service.clock.ClockCheckWorker
import com.miroro.sso.service.compatibility.IAMUser
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.data.WMUserAdapter
import com.miroro.sso.service.handlers.IamTokenCallback
import com.miroro.sso.service.handlers.TokenRefreshImpl
import com.miroro.sso.service.handlers.WMSSOCallback
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PackageHelper
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOClockCheckUtils
import com.miroro.sso.service.utils.SSOConstants
import com.miroro.sso.service.utils.SSOUserUtils
import com.miroro.sso.service.utils.SSOUtils
import com.miroro.sso.utils.SSOClientUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

@LibraryScope
class WMSingleSignOn @Inject constructor(
    private var context: Context,
    processMonitor: SSOProcessMonitor,

    //all injections that this class needs
    private val constants: SSOConstants,
    private val userAdapter: WMUserAdapter,
    private val broadcast: SSOBroadcasts,
    private val openIdClient: OpenIdClient,
    private val iamUser: IAMUser,
    private val logger: LoggerUtils,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val preHireaccountManagerImpl: WMPreHireAccountManagerImpl,
    private val associateAccountManagerImpl: WMAccountManagerImpl,
    private val ssoClientUtils: SSOClientUtils,
    private val tokenRefreshImpl: TokenRefreshImpl,
    private val propertiesStore: PropertiesStore
) {

    companion object {
        private const val TAG = "WMSingleSignOn"
        private const val CLASS_NAME = "MainActivity"
    }

    @Inject
    lateinit var clockCheckFactory: ClockCheckWorker.Factory
    var accountManagerImpl: WMAccountManager
    private lateinit var promptDialog: SitePromptDialog

    init {
        CoroutineScope(Dispatchers.Main).launch {
            // Removing the observer before adding it keeps the process monitor registered exactly
            // once, even when this class is built more than once in the same process. The
            // lifecycle calls are posted to the main dispatcher because ProcessLifecycleOwner's
            // lifecycle must be touched from the main thread.
            ProcessLifecycleOwner.get().lifecycle.removeObserver(processMonitor)
            ProcessLifecycleOwner.get().lifecycle.addObserver(processMonitor)
        }
        // The account manager is chosen here and chosen again in doAuthentication and signOut,
        // because the pre-hire flag stored in propertiesStore can change which implementation the
        // wrapper returns.
        accountManagerImpl = accountManagerWrapper.getAccountManager()
    }

    /**
     * set the redirectUri required for pingfed auth
     */
    fun setRedirectUri(redirectUri: String){
        constants.setRedirectUri(redirectUri)
        openIdClient.setExtraProperties(CLASS_NAME, null)
    }

    /**
     * This method will return the IAM token and expiry
     * @param callback the callback to return the token
     */
    fun getIAMToken(callback: IamTokenCallback) {
        //run in sso client thread
        val handler = Handler(Looper.myLooper()?: Looper.getMainLooper())
        // to get the user
        ssoClientUtils.getUser(object : WMUserCallback {
            override fun onUpdate(user: WMUser) {
                if (SSOUtils.isLoggedIn(user)) {
                    // user is logged in, check for the userType and only return for ASSOCIATE user type
                    if(user.userType == UserType.PRE_HIRE) {
                        // not valid user type, return error back to caller.
                        handler.post{callback.onError("IAM token translation not supported for preHire")}
                        // Pre-hire users get an error and never reach fetchIAMToken, so token
                        // translation only runs for other user types.
                        return
                    }
                    // fetch IAM Token
                    fetchIAMToken(callback, user, handler)
                } else {
                    // no user is signed in, fall back to error being sent to callback
                    handler.post {
                        callback.onError("No user signed in")
                    }
                }
            }
        }, fetchIamTokenBooleanFlag = false)
    }

    private fun fetchIAMToken(callback: IamTokenCallback, user: WMUser, handler: Handler) {
        // user type check has passed, this user can be fetched
        // if ssmp sso has fetched IAM token, ssmp passes in the callback that's handles return handler by sending data to outer callback
        val returnHandlerCallback = object : IamTokenCallback {
            override fun onError(msg: String) {
                // error in iam token translation back channel or activity handler.
                // send the error to the original callback and return.
                handler.post{
                    callback.onError(msg)
                }
            }

            override fun onIAMTokenReceived(iamToken: String, expiresAt: Long) {
                // ssmp sso has fetched IAM token, just send it back to the calling application
                //return on the handler thread that callback is expecting
                handler.post{
                    callback.onIAMTokenReceived(iamToken, expiresAt)
                }
            }
        }
        val iamCallback = object : WMSSOCallback {
            override fun onSuccess(user: WMUser, bundle: Bundle?) {
                logger.d(
                    "Compatibility",
                    "Sign In Success: User logged in with iam sso"
                )
                bundle?.let {
                    // This path returns on the ssmp reply thread without going through the
                    // handler. If the bundle is null, the callback is never called.
                    callback.onIAMTokenReceived(bundle.getString("iam-token")!!, bundle.getLong(
                        "iam-token-exp-at"))
                }
            }

            override fun onError(t: Throwable) {
                // disable legacy
                propertiesStore.setLegacy(false)
                openIdClient.performTokenTranslationIfAllowed(user, returnHandlerCallback)
            }
        }
        // ssmp sso is found, get the iam token, else fallback to sso client for back channel IAM token translation
        if (SSOUserUtils.isWMSSOPackageInstalled(context)) {
            val message = Message.obtain()
            val requestWrapper = RequestWrapper(message, iamCallback)
            iamUser.getIamToken(requestWrapper)
        } else {
            // disable legacy
            propertiesStore.setLegacy(false)
            openIdClient.performTokenTranslationIfAllowed(user, returnHandlerCallback)
        }
    }

    /***
     * Supports AssociateAuthActivity - Looks for user in AccountManager
     * Uses the context to open a web-view.
     * [className] will be used only in compatibility mode to launch activity for onAuthResponse.
     */
    fun doPreHireAuthentication(
        intent: Intent,
        context: Context,
        className: String = CLASS_NAME,
    ) {
        doAuthentication(intent, context, className, UserType.PRE_HIRE)
    }

    /***
     * Supports AssociateAuthActivity - Looks for user in AccountManager
     * Uses the context to open a web-view.
     * [className] will be used only in compatibility mode to launch activity for onAuthResponse.
     */
    fun doAuthentication(
        intent: Intent,
        context: Context,
        className: String = CLASS_NAME,
        userType: UserType = UserType.ASSOCIATE
    ) {
        // The context passed in replaces the injected one, so later calls to getAuthCode,
        // cancelJobs and package checks use the caller's context, even after this call returns.
        this.context = context
        // The pre-hire flag is written before the account manager is picked again on the next
        // line, so the lookup that follows works against the store for this user type.
        propertiesStore.setPreHire(userType == UserType.PRE_HIRE)
        accountManagerImpl = accountManagerWrapper.getAccountManager()
        val authorizationResponse = AuthorizationResponse.fromIntent(intent)
        val authException = AuthorizationException.fromIntent(intent)
        // Neither an auth response nor an auth exception is in the intent, so this is a fresh
        // launch rather than a redirect back from the browser. In that case the stored user is
        // looked up first.
        if (authorizationResponse == null && authException == null) {

            // Callback to keep track of user after looking in account manager.
            getUser(object : WMSSOCallback {
                override fun onSuccess(user: WMUser, bundle: Bundle?) {

                    // The stored user is of a different type than the one requested. Their
                    // accounts are cleared and the sign-in page is opened, with no logged-out
                    // broadcast, so other apps are not told about this switch.
                    if (userType != user.userType) {
                        signOut(className, forceSignOut = true, shouldBroadcast = false)
                    } else {

                        logger.d(
                            "SignIn",
                            "Sign In Success: User successfully signed in"
                        )
                        broadcast.sendUpdatedUserAuthentication(SSOUserUtils.putUserInBundle(user))
                    }
                }

                override fun onError(error: Throwable) {
                    // got error, open oauth webview.
                    openIdClient.getAuthCode(className, context)
                }
            }, className, userType)
            // process the response to extract tokens
        } else onOAuthResponse(authorizationResponse, authException)
            .also {
                // The OAuth extras are removed once handled, so a redelivered or reused intent is
                // not treated as a second redirect.
                intent.removeExtra(AuthorizationResponse.EXTRA_RESPONSE)
                intent.removeExtra(AuthorizationException.EXTRA_EXCEPTION)
            }
    }

    /***
     * Supports signing clearing tokens from local storage.
     * [className] will be used only in compatibility mode to launch activity for onAuthResponse.
     * [forceSignOut] determines whether separate webView needs to be opened for ping-fed logout.
     */
    fun signOut(
        className: String = CLASS_NAME,
        forceSignOut: Boolean = true,
        shouldBroadcast: Boolean = true
    ) {
        accountManagerImpl = accountManagerWrapper.getAccountManager()

        // The refresh token is read before the accounts are removed. After removal it could no
        // longer be read, and it could not be revoked.
        val refreshToken = accountManagerImpl.getUserData("refresh-token")
        // removes all accounts from the manager, call out to broadcast that a user is logging out
        associateAccountManagerImpl.removeAllAccounts()
        // Accounts are removed from both the associate store and the pre-hire store, whichever is
        // active, so no user of either type is left behind.
        preHireaccountManagerImpl.removeAllAccounts()
        SSOClockCheckUtils.cancelJobs(context)
        logout(className, forceSignOut, shouldBroadcast, refreshToken)
    }


    private fun logout(
        className: String,
        forceSignOut: Boolean,
        shouldBroadcast: Boolean,
        refreshToken: String?
    ) {
        // A forced sign-out opens the sign-in page again. A silent sign-out only resets the
        // pre-hire flag, so the next lookup defaults to the associate store.
        if (forceSignOut) {
            openIdClient.getAuthCode(className, context)
        } else {
            propertiesStore.setPreHire(false)
        }
        propertiesStore.setLegacy(false)
        logger.d("SignOut success:", "is silent signout: ${!forceSignOut}")
        iamUser.silentSignOut()
        if (shouldBroadcast) {
            broadcast.sendLoggedOut("User logged out")
        }

        // Revocation runs last, after the local state and the broadcast. A null token, meaning no
        // signed-in account, skips it.
        refreshToken?.let {
            //remove this token hash
            openIdClient.revokeTokenAccess(it)
        }
    }

    /***
     * Returns the currently signed in user from the local cache inside ssoClient.
     * @param callback WMSSOCallback
     */
    fun getCurrentSignedInUser(callback: WMSSOCallback) {
        //get sso client's thread
        val handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
        val accountManagerFutureCallback = AuthenticationUserCallback(callback, handler)
        // The error handler exists only when the calling thread has a Looper. Without one, null is
        // passed and no error callback is wired.
        accountManagerImpl.getAuthToken(
            accountManagerFutureCallback,
            Looper.myLooper()?.let { Handler(it, AuthenticationUserErrorCallback(callback)) }
        )
    }

    /**
     * Used to return an access token along with the caller.
     * get access and refresh token from the given ref token.
     */
    fun getFreshAccessToken(callback: TokenCallback) {
        tokenRefreshImpl.addTokenCallback(object : com.miroro.sso.service.handlers.TokenCallback {
            override fun onTokenReceived(token: String) {
                callback.onTokenReceived(token)
            }

            override fun onError(error: Throwable) {
                callback.onError(error)
            }
        })
        // The callback is registered before the refresh starts, so the result cannot arrive before
        // anyone is listening.
        tokenRefreshImpl.getRefreshToken(accountManagerImpl)
    }

    fun handleClockCheck(handle: Boolean, activity: Activity) {
        propertiesStore.setClockStatus(handle)
    }

    /**
     * activity which implements the interface
     * should call this function onStart in the claas const
     * @param handler : interface object
     */
    fun getAuthResponse(intent: Intent, handler: UserAuthentication) {
        logger.d(
            "Authentication",
            "Sending callbacks for user Action : ${intent.getStringExtra("action")} "
        )
        if ("com.miroro.sso.client.USER_UPDATED" == intent.getStringExtra("action")) {
            // used for getting user update broadcast
            val bundle = intent.getBundleExtra("user-bundle")
            // getBundleExtra can return null, and the !! assertion means a broadcast without
            // "user-bundle" throws here rather than passing null on.
            handler.onAuthenticationSuccess(userAdapter.getUserFromBundle(bundle!!))
        } else if ("com.miroro.sso.client.USER_INFO_UPDATED" == intent.getStringExtra("action")) {
            // used for getting userInfo broadcast
            val bundle = intent.getBundleExtra("user-bundle")
            handler.onUserUpdated(userAdapter.getUserFromBundle(bundle!!))
        } else if ("com.miroro.sso.client.FAILED_AUTHENTICATION" == intent.getStringExtra("action")) {
            // used for getting error broadcast
            handler.onAuthenticationError(
                intent.getStringExtra("error-message")!!, intent.getStringExtra("stacktrace")
            )
        } else if ("com.miroro.sso.client.SIGN_OUT" == intent.getStringExtra("action")) {
            // used for signing out user in all apps
            handler.onUserLoggedOut(intent.getStringExtra("error-message")!!)
        } else if (intent.getStringExtra("action") == "com.miroro.sso.client.SILENT_SIGN_OUT") {
            ssoClientUtils.getUser(object : WMUserCallback {
                override fun onUpdate(user: WMUser) {
                    if (SSOUtils.isLoggedIn(user)) {
                        // user is logged in, remove all accounts
                        signOut(CLASS_NAME, forceSignOut = false)
                    }
                }
            }, fetchIamTokenBooleanFlag = false)


        } else if ("com.miroro.sso.client.CLOCKED_STATUS" == intent.getStringExtra("action")) {
            val clockedStatus = intent.getStringExtra("clockStatus")!!
            ssoClientUtils.updateClockStatus(clockedStatus)
            handler.onClockedInStatusChange(clockedStatus)
        } else if ("com.miroro.sso.client.IAM_TOKEN_RECEIVED" == intent.getStringExtra("action")) {
            val iamToken = intent.getStringExtra("iam-token")!!
            // If the expiry extra is missing, -1 is passed on.
            handler.onIAMTokenReceived(iamToken, intent.getLongExtra("iam-token-exp-at", -1))
        }
    }

    /**
     * This method checks if associate is signed in or not if yes then it fetches the user from the local cache
     *
     * otherwise checks if the compatibility mode is enabled if it is then copies the user from the previous app's sso client
     * and then logs in the associate if its not enabled, then the user is forwarded to the sso web view.
     *
     * @param callback WMSSOCallback
     */
    private fun getUser(
        callback: WMSSOCallback,
        className: String = CLASS_NAME,
        userType: UserType
    ) {
        // Callback to keep track of user after looking in account manager.
        val responseCallback: WMSSOCallback = object : WMSSOCallback {
            override fun onSuccess(user: WMUser, bundle: Bundle?) {
                // A user of the wrong type is sent to onError on this same object, so the
                // associate fallback to the IAM user below still runs.
                if (userType == user.userType) {

                    // got user, check if user is logged in and associate
                    logger.d(
                        "SignIn",
                        "Sign In Success: User logged in with ssmp sso"
                    )
                    callback.onSuccess(user)
                } else {
                    Log.d(
                        TAG,
                        "Requested " + userType + " got " + user.userType + " fallback to error"
                    )
                    onError(Exception("Requested " + userType + " got " + user.userType + " fallback to error"))
                }
            }

            override fun onError(error: Throwable) {
                // Only associates fall back to the IAM token route. Any leftover pre-hire accounts
                // are cleared first, so they cannot be picked up on the next lookup. Pre-hire
                // errors go straight to the caller.
                if (userType == UserType.ASSOCIATE) {
                    // remove account from preHire account Manager
                    preHireaccountManagerImpl.removeAllAccounts()
                    getIamUser(callback, className)
                } else {
                    callback.onError(error)
                }
            }
        }

        // check if sso client is installed.
        val accountManagerFutureCallback = AuthenticationTokenCallback(responseCallback, className)
        accountManagerImpl.getAuthToken(
            accountManagerFutureCallback,
            Looper.myLooper()?.let { Handler(it, AuthenticationErrorCallback(responseCallback)) }
        )
    }

    private fun getIamUser(callback: WMSSOCallback, className: String = CLASS_NAME) {
        val ssmpCallback = object : WMSSOCallback {
            override fun onSuccess(user: WMUser, bundle: Bundle?) {
                logger.d(
                    "SignIn",
                    "Sign In Success: User logged in with iam sso"
                )
                bundle?.let {
                    // The IAM token is stored as an extra property, then authorization starts with
                    // a null class name. onSuccess on the caller is never called here, because the
                    // result arrives later through the OAuth redirect. A null bundle does nothing.
                    openIdClient.setExtraProperties(className, bundle.getString("iam-token")!!)
                    openIdClient.getAuthCode(null, context)
                }
            }

            override fun onError(t: Throwable) {
                callback.onError(t)
            }
        }
        // else check if ssmp sso service exists, if yes then fetch iamToken
        if (PackageHelper.checkIfPackageInstalled("com.miroro.sso.app", context)) {
            val message = Message.obtain()
            val requestWrapper = RequestWrapper(message, ssmpCallback)
            iamUser.getIamToken(requestWrapper)
        } else {
            // no sso client or ssmp sso found, return with a no user found error
            callback.onError(Throwable("No IAM user found"))
        }
    }

    inner class AuthenticationTokenCallback(
        val callback: WMSSOCallback,
        val className: String
    ) : AccountManagerCallback<Bundle> {
        /**
         * The future is never read. It is used only as a signal to reload the user through
         * ssoClientUtils.
         */
        override fun run(accountManagerFuture: AccountManagerFuture<Bundle>) {
            //getting wmUser
            ssoClientUtils.getUser(object : WMUserCallback {
                override fun onUpdate(user: WMUser) {
                    val bundle = SSOUserUtils.putUserInBundle(user)
                    getUserResponseHandler(user, bundle, callback, className)
                }
            })
        }
    }

    //split the callback
    private inner class AuthenticationUserCallback(
        val callback: WMSSOCallback,
        val handler: Handler
    ) : AccountManagerCallback<Bundle> {
        override fun run(future: AccountManagerFuture<Bundle>) {
            //fetch compatibility params
            ssoClientUtils.getUser(object : WMUserCallback {
                override fun onUpdate(user: WMUser) {
                    // The result is posted back to the handler captured from the caller's thread,
                    // so callbacks do not run on the account-manager callback thread.
                    handler.post {
                        if (SSOUtils.isLoggedIn(user)) {

                            // got user, check if user is logged in and associate
                            callback.onSuccess(user)
                        } else {
                            //got user, not logged in
                            callback.onError(Throwable("No user signed in"))
                        }
                    }
                }
            }, fetchIamTokenBooleanFlag = true, isAuthTokenValueSet = true)
        }
    }

    inner class AuthenticationErrorCallback(private val callback: WMSSOCallback) :
        Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            //Error retrieving token from sso client
            callback.onError(Throwable("No User Found"))
            // Returning false lets the handler's own handleMessage run after this callback.
            return false
        }
    }

    private class AuthenticationUserErrorCallback(private val callback: WMSSOCallback) :
        Handler.Callback {
        override fun handleMessage(message: Message): Boolean {
            //Error retrieving user from sso client.
            callback.onError(Throwable("No user signed in"))
            return false
        }
    }

    internal fun getUserResponseHandler(
        user: WMUser,
        bundle: Bundle,
        callback: WMSSOCallback,
        className: String
    ) {
        if (SSOUtils.isLoggedIn(user)) {

            // User is logged in, no need to sign in, just return the user
            Log.d(TAG, "Successfully retrieved logged in user: $user")
            logger.d(
                "SignIn",
                "Sign In Success: Successfully retrieved logged in user"
            )
            callback.onSuccess(user)
        } else if (bundle.getString("iam-token") != null) {
            Log.d(TAG, "User has logged in to legacy SSO, authorizing user with pingfed")
            logger.d(
                "SignIn",
                "Sign In Success: User has logged in to legacy SSO, authorizing user with pingfed"
            )

            // User has stored an iamToken, attempt to do pingfed iamToken translation
            openIdClient.setExtraProperties(className, bundle.getString("iam-token"))

            // Try to initiate authentication
            openIdClient.getAuthCode(null, context)
        } else {
            Log.d(TAG, "No stored user found")
            callback.onError(Throwable("No User Found"))
        }
    }

    /**
     * This method fetches an authorization_token from pingfed
     *
     * @param: AuthorizationResponse code
     */
    private fun onOAuthResponse(resp: AuthorizationResponse?, ex: AuthorizationException?) {
        if (resp != null) {
            Log.d(TAG, "Successfully got redirected response")
            logger.d(
                "SignIn",
                "Sign In Success: Successfully got redirected response"
            )
            openIdClient.exchangeToken(resp)
        } else {
            Log.e(TAG, "Error while authentication $ex")
            logger.e(
                "SignIn",
                "Sign In Failure: Error while authentication: $ex"
            )
            // If resp is null, this branch runs, and ex can also be null, in which case the
            // broadcast text is "null".
            broadcast.sendErrorWhileAuthenticating(ex.toString())
        }
    }

    /**
     * This method is used whenever an app need user to update their site information.
     * This method gets the user from the local cache inside ssoClient, for any other user information
     * like first-name, last-name, territory, region, email make sure to call getUserInfo.
     * @param callback SitePromptCallback
     */
    fun getUserStoreNumber(callback: SitePromptCallback, activity: Activity) {

        /**
         *getting site from Account Manager
         */
        if (!ssoClientUtils.isAssociate()) {
            // user is not a valid type
            callback.errorGettingSite(Throwable("Not supported for prehire"))
            return
        }
        // A null site-id means no account is signed in. The sentinel "NOT_FOUND" means an account
        // exists but has no site, so the user is asked for one.
        val siteNumber = accountManagerImpl.getUserData("site-id")

        //manage the case where there is no user signed in for Account Manager
        if (siteNumber != null) {
            Log.d(TAG, "Successfully got site from SSO Client: $siteNumber")
            if ("NOT_FOUND" != siteNumber) {
                callback.siteNumberReceived(siteNumber)
            } else {
                val inflater = activity.layoutInflater
                //show the popUp
                promptDialog = SitePromptDialog(activity, inflater, callback, accountManagerImpl)
                // A dialog is built on every call, so this check only looks at the new instance,
                // never at one already on screen.
                if (!promptDialog.isShowing) promptDialog.showDialog()
            }

            logger.d(
                "SignIn",
                "Sign In Success: Successfully got site from SSO Client: $siteNumber"
            )
        } else {
            callback.errorGettingSite(Throwable("No user is currently signed in"))
        }
    }

}
