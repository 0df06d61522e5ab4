/*
 * Holds store number, WIN and access token as non-null strings. fromBundle reads them from the
 * account manager under fixed user-data keys and substitutes empty strings for missing entries.
 */
package com.miroro.sso.service.clock.user

import com.miroro.sso.service.data.WMAccountManager

/**
 * The signed-in user as the clock check and user-info requests need it.
 */
class CurrentUser(val storeNumber: String, val winNumber: String, val accessToken: String) {
    companion object {
        fun fromBundle(accountManager: WMAccountManager): CurrentUser = CurrentUser(
            accountManager.getUserData("site-id") ?: "",
            accountManager.getUserData("win") ?: "",
            accountManager.getUserData("access-token") ?: ""
        )
    }
}
