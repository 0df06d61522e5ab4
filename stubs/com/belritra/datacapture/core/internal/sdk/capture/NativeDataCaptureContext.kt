// Stand-in for the native core's data capture context (no native engine). Its licence check
// always refuses: there is no licence server, and no key is accepted, so no engine ever reads a
// frame for this context.
package com.belritra.datacapture.core.internal.sdk.capture

class NativeDataCaptureContext(licenseKey: String) {
    val licenseError: String = "The licence key (${licenseKey.length} characters) was refused: there is no licence server"
}
