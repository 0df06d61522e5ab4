package com.belritra.datacapture.id.capture

import com.belritra.datacapture.id.internal.module.BlinkIdBackend
import com.belritra.datacapture.id.internal.module.BlinkIdUnsupportedAbiBackend
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend

/**
 * The class lookup runs first so a missing BlinkId SDK is reported as null rather than failing
 * later during initialization.
 */
fun blinkIdBackendOrNull(): NativeIdCaptureBackend? {
    try {
        @Suppress("UNUSED_EXPRESSION")
        Class.forName("com.microblink.blinkid.MicroblinkSDK")
        // Accessing the companion forces BlinkIdBackend to be initialized.
        BlinkIdBackend.Companion
    } catch (clnfe: ClassNotFoundException) {
        return null
    } catch (ule: UnsatisfiedLinkError) {
        // MicroblinkSDK is present but the device ABI is not supported by BlinkId.
        return BlinkIdUnsupportedAbiBackend()
    }
    // Reflection builds the backend only after both checks above succeeded.
    return BlinkIdBackend::class.java.getConstructor().newInstance() as NativeIdCaptureBackend
}
