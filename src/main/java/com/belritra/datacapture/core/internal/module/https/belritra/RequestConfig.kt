/*
 * Request settings handed to HttpsConnection, taken from the caller's url, method, headers and
 * socket handler.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.NativeHttpsMethod

internal class RequestConfig(
    override val url: String,
    override val method: NativeHttpsMethod,
    override val headers: Map<String, String>,
    override val sslSocketHandler: SslSocketHandlerContract,
) : RequestSpec {

    /**
     * Each config builds its own HostChangeValidator; callers cannot pass one in.
     */
    override val hostValidator: RedirectValidator = HostChangeValidator()
}
