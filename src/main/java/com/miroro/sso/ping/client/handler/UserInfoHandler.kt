/*
 * Gets the user-info claims as string Bundle entries, or the failure.
 */
package com.miroro.sso.ping.client.handler

import android.os.Bundle

interface UserInfoHandler {
    fun onSuccess(user: Bundle)

    fun onError(exception: Exception)
}
