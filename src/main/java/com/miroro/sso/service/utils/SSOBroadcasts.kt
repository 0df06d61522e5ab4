/*
 * Notifies in-process listeners of SSO events. Each method posts a task to a main-looper handler
 * that builds an Intent with the shared action "com.miroro.sso.client.SSO" and sends it through
 * LocalBroadcastManager. Receivers tell events apart by the "action" extra. Immediate posts run in
 * the order they were made, but user updates wait 300 ms and can land after events posted later.
 * Sign-out additionally goes out as a normal context broadcast.
 */
package com.miroro.sso.service.utils

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.constants.ClockStatus

import javax.inject.Inject

@LibraryScope
class SSOBroadcasts @Inject constructor(private val context: Context) {

    /**
     * Bound to the main looper, so these methods may be called from any thread while the Intent is
     * built and sent on the main thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "SSOBroadcasts"
    }

    fun sendClockedStatusChange(@ClockStatus clockedStatus: String) {
        handler.post {
            val intent = Intent("com.miroro.sso.client.SSO")
            intent.putExtra("clockStatus", clockedStatus)
            intent.putExtra("action", "com.miroro.sso.client.CLOCKED_STATUS")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * isUserInfoUpdated picks the USER_INFO_UPDATED action instead of the default USER_UPDATED;
     * both carry the bundle under "user-bundle".
     */
    fun sendUpdatedUserAuthentication(bundle: Bundle, isUserInfoUpdated: Boolean = false) {
        val action = if (isUserInfoUpdated) {
            "com.miroro.sso.client.USER_INFO_UPDATED"
        } else {
            "com.miroro.sso.client.USER_UPDATED"
        }

        // Because of the 300 ms delay, a FAILED_AUTHENTICATION or SIGN_OUT posted within that
        // window is delivered before this update.
        handler.postDelayed({
            val intent = Intent("com.miroro.sso.client.SSO")
            intent.putExtra("user-bundle", bundle)
            intent.putExtra("action", action)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }, 300)
    }

    fun sendErrorWhileAuthenticating(error: String) {
        handler.post {
            val intent = Intent("com.miroro.sso.client.SSO")
            intent.putExtra("error-message", error)
            intent.putExtra("action", "com.miroro.sso.client.FAILED_AUTHENTICATION")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    /**
     * Matches the one-argument overload and adds a "stacktrace" extra, so listeners must treat
     * that extra as optional.
     */
    fun sendErrorWhileAuthenticating(error: String, stacktrace: String) {
        handler.post {
            val intent = Intent("com.miroro.sso.client.SSO")
            intent.putExtra("error-message", error)
            intent.putExtra("action", "com.miroro.sso.client.FAILED_AUTHENTICATION")
            intent.putExtra("stacktrace", stacktrace)
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    fun sendLoggedOut(error: String) {
        handler.post {
            val intent = Intent("com.miroro.sso.client.SSO")
            intent.putExtra("error-message", error)
            intent.putExtra("action", "com.miroro.sso.client.SIGN_OUT")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            // Also sent through context.sendBroadcast, which reaches receivers outside
            // LocalBroadcastManager; this Intent carries no extras.
            context.sendBroadcast(Intent("com.miroro.sso.service.SIGN_OUT"))
        }
    }

    fun sendSilentSignOut() {
        handler.post {
            val intent = Intent("com.miroro.sso.client.SSO")
            // Carries only the action, with no error message.
            intent.putExtra("action", "com.miroro.sso.client.SILENT_SIGN_OUT")
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }
}
