/*
 * Creates a socket factory holder set up with the default trust config.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

internal object HolderFactory : () -> SocketFactoryHolder {

    override fun invoke() = SocketFactoryHolder(DefaultTrustConfig())
}
