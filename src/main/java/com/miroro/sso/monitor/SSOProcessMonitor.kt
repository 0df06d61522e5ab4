/*
 * Acts as a lifecycle observer: on each onStart it fetches the current account user and compares
 * it with the copy kept in UserStore. A new or changed signed-in user is saved and then broadcast
 * as an update. A signed-out state while a user is still saved clears the store and broadcasts a
 * logout, so each change is announced once rather than on every start.
 */
package com.miroro.sso.monitor

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMUser
import com.miroro.sso.service.handlers.WMUserCallback
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOBroadcasts
import com.miroro.sso.service.utils.SSOUserUtils
import com.miroro.sso.service.utils.SSOUtils
import com.miroro.sso.utils.SSOClientUtils
import javax.inject.Inject

/**
 * When the app comes to the foreground, tells it of a user that changed or signed out while it
 * was away.
 */
@LibraryScope
class SSOProcessMonitor @Inject constructor(
    private val context: Context,
    private val ssoClientUtils: SSOClientUtils,
    private val wmAccountManagerImpl: WMAccountManagerImpl,
    private val userStore: UserStore,
    private val ssoBroadcasts: SSOBroadcasts,
    private val propertiesStore: PropertiesStore
) : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        ssoClientUtils.getUser(object : WMUserCallback {
            override fun onUpdate(user: WMUser) {
                if (SSOUtils.isLoggedIn(user)) {
                    // Two users count as the same only when both the id and the access token
                    // match, so a token refresh alone is also saved and broadcast.
                    if (!userStore.isSameUser(user)) {
                        userStore.storeUser(user)
                        ssoBroadcasts.sendUpdatedUserAuthentication(SSOUserUtils.putUserInBundle(user), true)
                    }
                } else if (userStore.hasUser()) {
                    userStore.clear()
                    ssoBroadcasts.sendLoggedOut("User logged out")
                }
            }
        }, fetchIamTokenBooleanFlag = false)
    }
}
