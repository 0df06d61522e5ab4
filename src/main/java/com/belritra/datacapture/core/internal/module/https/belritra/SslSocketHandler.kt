/*
 * Gives every HTTPS connection the socket factory from the shared creator.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import javax.net.ssl.HttpsURLConnection

/**
 * Configures an SslSocket factory that allows connection to hosts with both valid certificates, and
 * with certificates that are now expired.
 *
 * The socket factory is created once and shared by all handlers.
 */
internal class SslSocketHandler : SslSocketHandlerContract {

    /**
     * Fetched from SslSocketFactoryCreatorHolder once, when the handler is built.
     */
    private val factoryCreator: SslSocketFactoryCreator = SslSocketFactoryCreatorHolder.factoryCreator.value

    override fun applySocketFactory(connection: HttpsURLConnection) {
        // Applied to each connection, replacing whatever socket factory it had.
        connection.sslSocketFactory = factoryCreator.socketFactory.value
    }
}
