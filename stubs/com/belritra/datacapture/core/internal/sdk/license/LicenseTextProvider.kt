// Stand-in for the data capture SDK's registry of module licence texts (closed SDK, not served).
package com.belritra.datacapture.core.internal.sdk.license

object LicenseTextProvider {
    val providers = linkedMapOf<String, ModuleLicenseTextProvider>()

    @JvmStatic
    @Synchronized
    fun addLicenseTextProvider(provider: ModuleLicenseTextProvider) {
        providers[provider.id] = provider
    }
}
