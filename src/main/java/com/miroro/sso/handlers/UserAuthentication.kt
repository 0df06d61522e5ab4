/*
 * An app implements this to hear sign-in events. Errors arrive as plain text with an optional
 * stack trace string rather than as a Throwable, and the clock status arrives as a string.
 */
package com.miroro.sso.handlers

import com.miroro.sso.service.data.WMUser

/**
 * What an app hears of the user's authentication: sign-in, update, sign-out, errors, clock
 * status and IAM token.
 */
interface UserAuthentication {
    fun onAuthenticationSuccess(user: WMUser)

    fun onUserUpdated(user: WMUser)

    fun onUserLoggedOut(errorMessage: String)

    fun onAuthenticationError(errorMessage: String, stacktrace: String?)

    fun onClockedInStatusChange(clockedIn: String)

    fun onIAMTokenReceived(iamToken: String, expiresIn: Long)
}
