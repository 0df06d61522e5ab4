package com.miroro.sso.utils

import android.content.Context
import android.os.Bundle
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.monitor.UserStore
import com.miroro.sso.service.compatibility.IAMUser
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.data.WMUserAdapter
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOUserUtils
import com.miroro.sso.service.utils.SSOUtils
import javax.inject.Inject

/**
 * Client-side helpers over the stored user: reading it, its info source, its principal name and
 * its clock status.
 */
@LibraryScope
class SSOClientUtils @Inject constructor(
    private val context: Context,
    private val wmAccountManagerImpl: WMAccountManagerImpl,
    private val wmPreHireAccountManagerImpl: WMPreHireAccountManagerImpl,
    private val wmUserAdapter: WMUserAdapter,
    private val userStore: UserStore,
    private val propertiesStore: PropertiesStore,
    private val iamUser: IAMUser
) {
    /**
     * Reads the stored user; with [fetchIamTokenBooleanFlag] a signed-in legacy user is also handed
     * to the IAM token translation; [isAuthTokenValueSet] checks the user's version first.
     */
    fun getUser(
        callback: WMUserCallback,
        fetchIamTokenBooleanFlag: Boolean = true,
        isAuthTokenValueSet: Boolean = false
    ) {
        wmUserAdapter.getUserFromBundle(object : WMUserCallback {
            override fun onUpdate(user: WMUser) {
                if (fetchIamTokenBooleanFlag && propertiesStore.getLegacy() && SSOUtils.isLoggedIn(user)) {
                    iamUser.performTokenTranslation(user, propertiesStore.getEnv())
                }
                callback.onUpdate(user)
            }
        }, isAuthTokenValueSet)
    }

    fun getUserInfoSource(isFromJWT: Boolean = false): String = SSOUserUtils.getUserInfoSource(isFromJWT)

    fun getUserInfoVersion(userInfoSource: String): Double = SSOUserUtils.getUserInfoVersion(userInfoSource)

    /**
     * Site, user name and domain from the user principal name; without one, only the user id.
     */
    fun processUPNInfo(user: Bundle, upn: String?): Triple<String, String, String> {
        if (upn.isNullOrEmpty()) {
            return Triple(SSOUserUtils.NOT_FOUND_FALLBACK,
                SSOUserUtils.setNotFoundIfValueNull(user.getString("user-id")),
                SSOUserUtils.NOT_FOUND_FALLBACK)
        }
        return Triple(SSOUserUtils.getSiteInfoFromUPN(upn), SSOUserUtils.getStoreUserName(upn),
            SSOUserUtils.getDomainFromUPN(upn))
    }

    fun updateClockStatus(clockStatus: String) {
        wmAccountManagerImpl.setUserData("clockStatus", clockStatus)
    }

    fun isAssociate(): Boolean = !propertiesStore.isPreHire()

    fun getCanonicalClassName(className: String): String =
        if (className.contains('.')) className else "${context.packageName}.$className"
}
