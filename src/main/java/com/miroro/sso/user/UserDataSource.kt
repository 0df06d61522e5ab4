/*
 * Starts the user lookup on a new IO coroutine and returns at once, so the result reaches the
 * caller only through the handler.
 */
package com.miroro.sso.user

import androidx.annotation.VisibleForTesting
import com.miroro.ssmp.platform.core.di.helpers.LibraryScope
import com.miroro.sso.ping.client.PingClient
import com.miroro.sso.ping.client.handler.UserInfoHandler
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@LibraryScope
@VisibleForTesting
class UserDataSource @Inject constructor(private val kGraphClient: KGraphClient) {
  fun getUserInfo(pingClient: PingClient, accessToken: String, userInfoHandler: UserInfoHandler) {
    // A new scope per call, so the job is tied to no caller lifecycle and nothing here cancels it.
    CoroutineScope(Dispatchers.IO).launch {
      kGraphClient.getUserInfo(accessToken, userInfoHandler)
    }
  }
}
