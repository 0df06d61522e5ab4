package com.belritra.datacapture.core.internal.module.https.belritra

import java.net.URL

// Rejects a connection whose URL ended up on a different host than the
// originally requested one, e.g. after a redirect:
//  - https://example.com/page  -> https://example.com/redirected_page is accepted
//  - https://example.com/page  -> https://other.example/page raises a RedirectHostException
internal class HostChangeValidator() : RedirectValidator {
    /**
     * Host names are compared as exact strings, so a change of case or a trailing dot counts as a
     * different host; port and path changes are accepted.
     */
    @Throws(RedirectHostException::class)
    override fun validateRedirect(originalUrl: URL, connectionUrl: URL) {
        val originalHost = originalUrl.host
        val connectionHost = connectionUrl.host
        if (originalUrl.host != connectionUrl.host) {
            throw RedirectHostException(originalHost, connectionHost)
        }
    }
}
