/*
 * Builds a TLSv1.2 socket factory from the trust managers held by the given holder.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

internal class CreateSocketFactory(
    private val holder: SocketFactoryHolder,
) : () -> SSLSocketFactory {

    override fun invoke(): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLSv1.2")

        // Null key managers and randomness fall back to the provider defaults.
        sslContext.init(null, holder.trustManagers.value, null)
        return sslContext.socketFactory
    }
}
