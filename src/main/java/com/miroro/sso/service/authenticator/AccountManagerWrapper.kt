/*
 * Chooses between the pre-hire and regular account-manager implementations according to the
 * pre-hire flag in PropertiesStore, which the authenticators set just before a token exchange.
 */
package com.miroro.sso.service.authenticator

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMAccountManager
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl
import com.miroro.sso.service.utils.PropertiesStore
import javax.inject.Inject

@LibraryScope
class AccountManagerWrapper @Inject
constructor(
    private val wmPreHireAccountManagerImpl:
    WMPreHireAccountManagerImpl,
    private val wmAccountManagerImpl:
    WMAccountManagerImpl
) {
    @Inject
    lateinit var propertiesStore: PropertiesStore

    // The flag is read on every call, so the result can differ between calls if the flag changes
    // in between.
    fun getAccountManager(): WMAccountManager {
        return ((if (propertiesStore.isPreHire()) wmPreHireAccountManagerImpl
        else wmAccountManagerImpl))
    }

}
