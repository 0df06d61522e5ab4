/*
 * Authenticator for pre-hire accounts that runs the base class's token handling unchanged but
 * reads the stored authorization response from WMPreHireAccountManagerImpl.
 */
package com.miroro.sso.service.authenticator

import android.content.Context
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl
import com.miroro.sso.service.oauth.PingFed
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import javax.inject.Inject

@LibraryScope
class WMPreHireAuthenticator @Inject constructor(mContext: Context,
                                                 pingFed: PingFed,
                                                 wmAccountManagerImpl: WMPreHireAccountManagerImpl,
                                                 private val propertiesStore: PropertiesStore,
                                                 loggerUtils: LoggerUtils)
    : WmBaseAuthenticator(mContext, pingFed, wmAccountManagerImpl, propertiesStore, loggerUtils) {

    /**
     * Runs just before a token exchange and marks pre-hire as both supported and active, so later
     * isPreHire() checks, such as the one in AccountManagerWrapper, pick the pre-hire
     * implementation.
     */
    override fun setPreHire() {
        propertiesStore.setPreHireSupported(true)
        propertiesStore.setPreHire(true)
    }

}
