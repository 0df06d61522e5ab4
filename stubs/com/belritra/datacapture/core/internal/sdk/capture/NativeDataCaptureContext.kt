// Stand-in for the native core's data capture context (no native engine). Its licence check
// always refuses: there is no licence server, and no key is accepted.
package com.belritra.datacapture.core.internal.sdk.capture

class NativeDataCaptureContext(licenseKey: String) {
    val licenseError: String = "licence refused for key of length ${licenseKey.length}: no licence server"

    val isLicenseValid: Boolean
        get() = false
}
