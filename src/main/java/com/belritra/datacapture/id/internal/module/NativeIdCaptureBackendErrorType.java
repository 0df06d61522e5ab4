/*
 * Classifies a backend error, as read through NativeIdCaptureBackendError.getType.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeIdCaptureBackendErrorType {
    UNDEFINED,
    INITIALIZATION_ERROR,
    PARSING_ERROR,
}
