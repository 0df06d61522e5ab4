/*
 * Persists a single pair of user id and access token in a private preferences file, and each store
 * overwrites the previous pair. Writes use apply, so they are visible at once to later reads in
 * this process, while the write to disk happens in the background.
 */
package com.miroro.sso.monitor

import android.content.Context
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMUser
import javax.inject.Inject

/**
 * The user this app last saw signed in (its user id and token), kept across restarts so a change
 * made while the app was away can be told.
 */
@LibraryScope
class UserStore @Inject constructor(context: Context) {
    private val prefs = context.getSharedPreferences("com.miroro.sso.client.USER_STORE", Context.MODE_PRIVATE)

    fun storeUser(user: WMUser) {
        prefs.edit().putString(USER_ID, user.userId).putString(ACCESS_TOKEN, user.accessToken).apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    /**
     * Presence is decided by the token alone, so a stored id without a token counts as no user.
     */
    fun hasUser(): Boolean = prefs.getString(ACCESS_TOKEN, null) != null

    fun isSameUser(user: WMUser): Boolean =
        prefs.getString(USER_ID, null) == user.userId && prefs.getString(ACCESS_TOKEN, null) == user.accessToken

    companion object {
        private const val USER_ID = "user-id"
        private const val ACCESS_TOKEN = "access-token"
    }
}
