/*
 * Callback contract reporting either a failure or a WMUser with an optional Bundle.
 */
package com.miroro.sso.service.handlers

import android.os.Bundle
import com.miroro.sso.service.data.WMUser

interface WMSSOCallback {
    fun onError(t: Throwable)

    fun onSuccess(
        user: WMUser,
        bundle: Bundle? = null
    )
}
