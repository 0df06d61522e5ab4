/*
 * Routes a user-info lookup to one of two clients, picked by the stored user type, on a background
 * coroutine; the outcome reaches the caller only through the supplied handler.
 */
package com.miroro.sso.service.user

import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.PingClient
import com.miroro.sso.ping.client.handler.UserInfoHandler
import com.miroro.sso.ping.client.properties.UserType
import com.miroro.sso.service.utils.PropertiesStore
import com.miroro.sso.service.utils.SSOUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@LibraryScope
class UserDataSource @Inject constructor(private val kGraphClient: KGraphClient) {

    /**
     * Field-injected, so it must be set before getUserInfo runs, or the coroutine fails when it
     * first reads it.
     */
    @Inject
    lateinit var propertyStore: PropertiesStore

    fun getUserInfo(
        accessToken: String,
        userInfoHandler: UserInfoHandler,
        pingClient: PingClient? = null
    ) {

        // The call returns at once; for a non-associate user with no pingClient, no client is
        // called, so this code never invokes the handler.
        CoroutineScope(Dispatchers.Default).launch {
            if (SSOUtils.getUserType(propertyStore) == UserType.ASSOCIATE) {
                kGraphClient.getUserInfo(accessToken, userInfoHandler)
            } else {
                pingClient?.getUserInfo(accessToken, userInfoHandler)
            }
        }
    }
}
