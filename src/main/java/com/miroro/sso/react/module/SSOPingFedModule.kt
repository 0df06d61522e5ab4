/*
 * Exposes single sign-on to React Native JavaScript. Methods marked @ReactMethod pass calls to an
 * injected WMSingleSignOn and PropertiesStore, and settle the JS promise from their callbacks.
 * Results that arrive later, such as authentication outcomes, clock status and sign-out, are
 * pushed to JS as one device event, ssoUserAuthentication, whose action field names the kind. Host
 * lifecycle drives two receivers: while in the foreground a local-broadcast receiver handles SSO
 * results, and while paused a system receiver listens for sign-out. On resume the current
 * activity's intent is checked for an AppAuth redirect result, which continues the matching
 * authentication flow.
 */
package com.miroro.sso.react.module

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.miroro.ssmp.platform.core.helpers.PlatformCoreProvider
import com.miroro.sso.WMSingleSignOn
import com.miroro.sso.handlers.SitePromptCallback
import com.miroro.sso.handlers.TokenCallback
import com.miroro.sso.handlers.UserAuthentication
import com.miroro.sso.react.di.DaggerReactAppComponent
import com.miroro.sso.react.di.ReactAppComponent
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.handlers.IamTokenCallback
import com.miroro.sso.service.handlers.WMSSOCallback
import com.miroro.sso.service.utils.PropertiesStore
import javax.inject.Inject
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

/**
 * This class provides native methods which can be called from JS code.
 */
class SSOPingFedModule(private val reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext),
    LifecycleEventListener {

    /**
     * The event constants are the values JS reads from the action field of each
     * ssoUserAuthentication event, while TAG only labels log lines.
     */
    companion object {
        private const val TAG = "SSOPingFedModule"
        private const val SSO_ERROR_MESSAGE = "ssoErrorMessage"
        private const val SSO_AUTH_SUCCESS = "ssoAuthSuccess"
        private const val SSO_CLOCKED_STATUS = "ssoClockedStatusChange"
        private const val SSO_USER_CHANGED = "ssoUserChanged"
        private const val SSO_USER_LOGOUT = "ssoUserSignedOut"
    }

    /**
     * Set only by appComponent.inject in init; if the application context is not a
     * PlatformCoreProvider, this and propertiesStore stay unset and any method touching them
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var wmSingleSignOn: WMSingleSignOn

    @Inject
    lateinit var propertiesStore: PropertiesStore

    private lateinit var appComponent: ReactAppComponent

    /**
     * True while logoutReceiver is not registered with the context; onHostPause sets it false
     * after registering and unregisterLogoutReceiver sets it back, so the receiver is not
     * registered twice or unregistered when absent.
     */
    private var shouldRegisterReceiver = true

    /**
     * Registered with LocalBroadcastManager only between onHostResume and onHostPause, so
     * in-process SSO broadcasts reach JS only while the host is in the foreground.
     */
    private val receiver: BroadcastReceiver = SSOAuthenticationReceiver()

    /**
     * Registered with the context only while the host is paused, to catch sign-out broadcasts
     * while the local receiver is off.
     */
    private val logoutReceiver: BroadcastReceiver = LogoutEventReceiver()

    /**
     * JS reaches this module as NativeModules.WMSingleSignOn.
     */
    override fun getName(): String {
        return "WMSingleSignOn"
    }

    @ReactMethod
    fun setRedirectUri(redirectUri: String) {
        wmSingleSignOn.setRedirectUri(redirectUri)
    }

    @ReactMethod
    fun signIn(className: String?, promise: Promise) {
        // The promise resolves once authentication has started, not when it ends; the outcome
        // arrives later as an ssoAuthSuccess or ssoErrorMessage event. With no current activity,
        // reactActivity is the application context, the check fails and nothing starts, yet the
        // promise still resolves. className must be non-null when an activity exists, since !!
        // throws otherwise.
        if (reactActivity is Activity) {
            val activity = reactActivity as Activity
            wmSingleSignOn.doAuthentication(activity.intent, activity, className!!)
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun getIAMToken(promise: Promise) {
        // expiresAt is dropped, so JS gets only the token string; an error rejects with the
        // Throwable.
        wmSingleSignOn.getIAMToken(object : IamTokenCallback {
            override fun onIAMTokenReceived(iamToken: String, expiresAt: Long) {
                promise.resolve(iamToken)
            }

            override fun onError(t: Throwable) {
                promise.reject(t)
            }
        })
    }

    @ReactMethod
    fun preHireSignIn(className: String?, promise: Promise) {
        // Same as signIn but through the pre-hire flow, with the same immediate resolve and the
        // same non-null rule for className.
        if (reactActivity is Activity) {
            val activity = reactActivity as Activity
            wmSingleSignOn.doPreHireAuthentication(
                activity.intent,
                activity,
                className!!
            )
        }
        promise.resolve(null)
    }

    @ReactMethod
    fun signOut(classname: String?, forceSignOut: Boolean?, promise: Promise) {
        // Both arguments must be non-null; !! throws NullPointerException before any sign-out
        // runs.
        wmSingleSignOn.signOut(classname!!, forceSignOut!!)
        promise.resolve(null)
    }

    @ReactMethod
    fun getFreshAccessToken(promise: Promise) {
        wmSingleSignOn.getFreshAccessToken(object : TokenCallback {
            override fun onTokenReceived(token: String) {
                promise.resolve(token)
            }

            override fun onError(t: Throwable) {
                promise.reject(t)
            }
        })
    }

    @ReactMethod
    fun setShouldSupportPreHireAuthentication(value: Boolean) {
        // Only stores the flag; onHostResume reads propertiesStore.isPreHire() to choose which
        // flow completes a redirect.
        propertiesStore.setPreHireSupported(value)
    }

    @ReactMethod
    fun setEnv(env: String?) {
        propertiesStore.setEnv(env!!)
    }

    @ReactMethod
    fun setClockStatus(doClockCheck: Boolean) {
        // The flag is stored even when no activity is available, so only the immediate check is
        // skipped in that case.
        propertiesStore.setClockStatus(doClockCheck)
        val reactActivity = currentActivity
        if (reactActivity != null) {
            wmSingleSignOn.handleClockCheck(doClockCheck, reactActivity)
        } else {
            Log.e(TAG, "Unable to perform clock check as react activity is null")
        }
    }

    @ReactMethod
    fun getUser(promise: Promise) {
        wmSingleSignOn.getCurrentSignedInUser(object : WMSSOCallback {
            override fun onSuccess(user: WMUser, bundle: Bundle?) {
                // Converting with putUserInBundle gives JS the same map shape as the
                // ssoAuthSuccess and ssoUserChanged events.
                promise.resolve(putUserInBundle(user))
            }

            override fun onError(t: Throwable) {
                promise.reject(t)
            }
        })
    }

    @ReactMethod
    fun promptUserForSite(promise: Promise) {
        // The site prompt needs a live activity; without one the promise rejects with the message
        // "Activity is null" and no prompt is shown.
        val reactActivity = currentActivity
        if (reactActivity != null) {
            val callback = object : SitePromptCallback {
                override fun siteNumberReceived(site: String) {
                    promise.resolve(site)
                }

                override fun errorGettingSite(error: Throwable) {
                    promise.reject(error)
                }
            }
            wmSingleSignOn.getUserStoreNumber(callback, reactActivity)
        } else {
            promise.reject(Throwable("Activity is null"))
        }
    }

    /**
     * Runs after receiver and logoutReceiver are created, because Kotlin runs property
     * initializers and init blocks in declaration order. Registering as a lifecycle listener is
     * what makes the onHost methods fire.
     */
    init {
        reactContext.addLifecycleEventListener(this)
        if (reactContext.applicationContext is PlatformCoreProvider) {
            appComponent = DaggerReactAppComponent
                .builder()
                .coreComponent(
                    (reactContext.applicationContext as PlatformCoreProvider).coreComponent()
                )
                .build()
            appComponent.inject(this)
        }
    }

    /**
     * Every event goes out under one JS name, and the action key is written into the caller's map.
     * Example: a clock change emits {clockStatus: value, action: "ssoClockedStatusChange"}.
     */
    private fun sendEvent(params: WritableNativeMap, event: String) {
        params.putString("action", event)
        reactContext
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit("ssoUserAuthentication", params)
    }

    /**
     * Falls back to the application context, which is not an Activity, so the is Activity checks
     * in signIn and preHireSignIn fail when no activity is attached.
     */
    private val reactActivity get() = if (currentActivity != null) currentActivity else reactContext

    /**
     * Copies WMUser into a JS map. Several keys differ from field names: title from jobTitle, win
     * from WIN, fullTimePartTime from jobType, clockStatus from clockedStatus, name from
     * familyName and userType from userType.type. memberOf keeps the group order.
     */
    private fun putUserInBundle(user: WMUser): WritableNativeMap {
        val userInfo = WritableNativeMap()
        val memberOf = WritableNativeArray()
        for (group in user.memberOf) {
            memberOf.pushString(group)
        }
        userInfo.putString("userId", user.userId)
        userInfo.putString("siteId", user.siteId)
        userInfo.putString("domain", user.domain)
        userInfo.putString("countryCode", user.countryCode)
        userInfo.putString("displayName", user.displayName)
        userInfo.putString("fullName", user.fullName)
        userInfo.putString("email", user.email)
        userInfo.putString("emailId", user.emailId)
        userInfo.putString("employeeType", user.employeeType)
        userInfo.putString("title", user.jobTitle)
        userInfo.putString("win", user.WIN)
        userInfo.putString("fullTimePartTime", user.jobType)
        userInfo.putString("division", user.division)
        userInfo.putString("regionNumber", user.regionNumber)
        userInfo.putString("jobCode", user.jobCode)
        userInfo.putString("workingSite", user.workingSite)
        userInfo.putString("secondaryJobCode", user.secondaryJobCode)
        userInfo.putString("clockStatus", user.clockedStatus)
        userInfo.putString("state", user.state)
        userInfo.putString("postalCode", user.postalCode)
        userInfo.putString("streetAddress", user.streetAddress)
        userInfo.putString("city", user.city)
        userInfo.putString("hireDate", user.hireDate)
        userInfo.putString("jobDescription", user.jobDescription)
        userInfo.putString("geographicCategoryCode", user.geographicCategoryCode)
        userInfo.putString("mdseDivNumber", user.mdseDivNumber)
        userInfo.putArray("memberOf", memberOf)
        userInfo.putString("employeeId", user.employeeId)
        userInfo.putString("name", user.familyName)
        userInfo.putString("userType", user.userType.type)
        userInfo.putString("dateOfBirth", user.dateOfBirth)
        userInfo.putString("jobCategoryCode", user.jobCategoryCode)
        userInfo.putString("department", user.department)
        // userVersion is nullable; a null version becomes a null entry, not the text "null".
        userInfo.putString("userInfoVersion", user.userVersion?.toString())
        userInfo.putString("fullyQualifiedUserID", user.fullyQualifiedUserID)
        userInfo.putString("preferredFirstName", user.preferredFirstName)
        userInfo.putString("preferredMiddleName", user.preferredMiddleName)
        userInfo.putString("preferredLastName", user.preferredLastName)
        userInfo.putString("preferredFullName", user.preferredFullName)
        userInfo.putString("preferredNameTitle", user.preferredNameTitle)
        userInfo.putString("preferredNameSocialSuffix", user.preferredNameSocialSuffix)
        return userInfo
    }

    override fun onHostResume() {
        Log.d(TAG, "Resumed")
        val intentActivity = currentActivity
        // Registered on every resume and unregistered on every pause, so the two calls stay
        // paired.
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(
            receiver,
            IntentFilter("com.miroro.sso.client.SSO")
        )
        // The system sign-out receiver is only wanted while paused, so it is removed on resume;
        // the flag makes this a no-op when it was never registered.
        unregisterLogoutReceiver()
        if (intentActivity != null) {
            // AppAuth carries its redirect result as intent extras; a non-null response or
            // exception means the browser flow has returned to this activity.
            val resp =
                AuthorizationResponse.fromIntent(intentActivity.intent)
            val ex = AuthorizationException.fromIntent(intentActivity.intent)
            if (resp != null || ex != null) {
                // The flow is chosen by the stored pre-hire flag, and the class name is the
                // activity's simple name, so an activity class MainActivity passes "MainActivity".
                if (propertiesStore.isPreHire()) {
                    wmSingleSignOn.doPreHireAuthentication(
                        intentActivity.intent, intentActivity, intentActivity.javaClass.simpleName
                    )
                } else {
                    wmSingleSignOn.doAuthentication(
                        intentActivity.intent,
                        intentActivity,
                        intentActivity.javaClass.simpleName
                    )
                }
                // Removing the result extras stops the same redirect from being handled again on a
                // later resume of this activity.
                intentActivity.intent
                    .removeExtra("net.openid.appauth.AuthorizationResponse")
                intentActivity.intent.removeExtra("net.openid.appauth.AuthorizationException")
            }
            intentActivity.intent
                .removeExtra("net.openid.appauth.AuthorizationResponse")
            intentActivity.intent.removeExtra("net.openid.appauth.AuthorizationException")
        } else {
            Log.e(TAG, "Intent is null nothing to parse")
        }
    }

    override fun onHostPause() {
        // The flag stops a second registration if onHostPause runs again before a resume or
        // destroy.
        if (shouldRegisterReceiver) {
            ContextCompat.registerReceiver(
                reactContext,
                logoutReceiver,
                IntentFilter("com.miroro.sso.service.SIGN_OUT"),
                ContextCompat.RECEIVER_EXPORTED
            )
            shouldRegisterReceiver = false
        }
        // With the local receiver gone, SSO results broadcast while paused are not delivered to
        // JS.
        LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(receiver)
    }

    /**
     * Removes the system receiver so it does not stay registered once no host is left.
     */
    override fun onHostDestroy() {
        // Invoked when there are no host (activity/service) references to this instance anymore.
        unregisterLogoutReceiver()
    }

    /**
     * Maps each UserAuthentication callback from getAuthResponse to an event: clock change,
     * logout, success, user update and error each send their own action. A null intent is ignored.
     */
    inner class SSOAuthenticationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                wmSingleSignOn.getAuthResponse(intent, object : UserAuthentication {
                    override fun onClockedInStatusChange(clockedIn: String) {
                        Log.d(TAG, "User clocked status change :: $clockedIn")
                        val params = WritableNativeMap()
                        params.putString("clockStatus", clockedIn)
                        sendEvent(params, SSO_CLOCKED_STATUS)
                    }

                    override fun onUserLoggedOut(errorMessage: String) {
                        Log.d(TAG, "User was logged out $errorMessage")
                        val params = WritableNativeMap()
                        params.putString("message", errorMessage)
                        sendEvent(params, SSO_USER_LOGOUT)
                    }

                    override fun onAuthenticationSuccess(user: WMUser) {
                        Log.d(TAG, "Got user info from SSO")
                        sendEvent(putUserInBundle(user), SSO_AUTH_SUCCESS)
                    }

                    override fun onUserUpdated(user: WMUser) {
                        Log.d(TAG, "User info updated")
                        sendEvent(putUserInBundle(user), SSO_USER_CHANGED)
                    }

                    // The stacktrace key is present only when non-null, so JS must treat it as
                    // optional.
                    override fun onAuthenticationError(errorMessage: String, stacktrace: String?) {
                        val params = WritableNativeMap()
                        params.putString("error", errorMessage)
                        if (stacktrace != null) {
                            params.putString("stacktrace", stacktrace)
                        }
                        sendEvent(params, SSO_ERROR_MESSAGE)
                    }

                    override fun onIAMTokenReceived(iamToken: String, expiresIn: Long) {
                        // ignored
                    }
                })
            }
        }
    }

    private fun unregisterLogoutReceiver() {
        try {
            // Unregisters only when the flag says it is registered. An exception from
            // unregisterReceiver, such as IllegalArgumentException for a receiver that is not
            // registered, is logged, and the flag then stays false.
            if (!shouldRegisterReceiver) {
                reactContext.unregisterReceiver(logoutReceiver)
                shouldRegisterReceiver = true
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            Log.e(TAG, ex.localizedMessage)
        }
    }

    inner class LogoutEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Sends ssoUserSignedOut with only the action key, unlike onUserLoggedOut, which also
            // sets message.
            Log.d(TAG, "Received a signOut event from native layer")
            val params = WritableNativeMap()
            sendEvent(params, SSO_USER_LOGOUT)
        }
    }
}
