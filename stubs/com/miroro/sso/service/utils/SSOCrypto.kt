// Stand-in for the SSO client's hidden crypto (its keys and encoded secrets are not in the tree):
// it decodes nothing and holds no secret; the client secret is empty and no user field is encrypted.
package com.miroro.sso.service.utils

class SSOCrypto {
    fun getClientSecret(): ByteArray = ByteArray(0)

    fun encryptUserField(userId: String?, siteId: String): String? = null
}
