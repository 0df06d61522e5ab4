/*
 * Produces a two-element trust manager array: first the manager chosen by the trust config's type,
 * then one that accepts expired certificates.
 */
package com.belritra.datacapture.core.internal.module.https.belritra

import com.belritra.datacapture.core.internal.module.https.trusts.AllowExpiredCertificatesTrustManager
import com.belritra.datacapture.core.internal.module.https.trusts.DefaultTrustManager
import com.belritra.datacapture.core.internal.module.https.trusts.ExtendedX509TrustManager

internal class CreateTrustManagers(
    private val config: TrustConfig,
) : () -> Array<ExtendedX509TrustManager> {

    override fun invoke(): Array<ExtendedX509TrustManager> {
        // This when is used as a value with no else, so it must cover every TrustConfig subtype.
        return arrayOf(
            when (config) {
                is DefaultTrustConfig -> DefaultTrustManager()
            },
            AllowExpiredCertificatesTrustManager(),
        )
    }
}
