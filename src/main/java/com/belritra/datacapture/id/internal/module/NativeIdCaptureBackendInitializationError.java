/*
 * Result of NativeIdCaptureBackend.updateSettings, which returns one of these constants instead of
 * throwing.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeIdCaptureBackendInitializationError {
    BLINK_ID_LICENSE_KEY_MISSING,
    UNSUPPORTED_BLINK_ID_VERSION,
    UNSUPPORTED_ABI,
    BLINK_ID_DEPENDENCY_MISSING,
    NONE,
}
