/*
 * Authenticator for regular accounts that inherits all token handling from WmBaseAuthenticator and
 * supplies WMAccountManagerImpl as the source of the stored authorization response.
 */
package com.miroro.sso.service.authenticator

import android.content.Context
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.service.data.WMAccountManagerImpl
import com.miroro.sso.service.oauth.PingFed
import com.miroro.sso.service.utils.LoggerUtils
import com.miroro.sso.service.utils.PropertiesStore
import javax.inject.Inject

@LibraryScope
class WMAuthenticator @Inject constructor(mContext: Context,
                                          pingFed: PingFed,
                                          wmAccountManagerImpl: WMAccountManagerImpl,
                                          private val propertiesStore: PropertiesStore,
                                          loggerUtils: LoggerUtils)
    : WmBaseAuthenticator(mContext, pingFed, wmAccountManagerImpl, propertiesStore, loggerUtils) {
    /**
     * The base class calls this just before a token exchange. It clears the pre-hire flag but
     * leaves the pre-hire-supported flag unchanged.
     */
    override fun setPreHire() {
        propertiesStore.setPreHire(false)
    }
}
