package com.miroro.sso.service.utils

import android.content.Context
import com.miroro.sso.service.R

/**
 * The OpenID client's settings: client id (app setting sso_client_id), client secret (from
 * SSOCrypto) and redirect URI.
 */
class SSOConstants(redirectUri: String, val context: Context, private val crypto: SSOCrypto) {
    var redirectUri: String = redirectUri
        private set
    var clientId: String = context.getString(R.string.sso_client_id)
        private set
    var clientSecret: ByteArray = crypto.getClientSecret()
        private set

    fun setRedirectUri(redirectUri: String) {
        this.redirectUri = redirectUri
    }

    fun updateProperties() {
        clientId = context.getString(R.string.sso_client_id)
        clientSecret = crypto.getClientSecret()
    }

    fun getEncryptedUserField(userId: String?, siteId: String): String? =
        crypto.encryptUserField(userId, siteId)
}
