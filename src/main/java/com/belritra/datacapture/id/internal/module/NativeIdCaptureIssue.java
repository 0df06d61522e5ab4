/*
 * Conditions the backend reports through NativeIdCaptureBackend.getLastIssue while a document is
 * being scanned.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeIdCaptureIssue {
    CAMERA_TOO_FAR,
    DOCUMENT_ONLY_PARTIALLY_VISIBLE,
    SCANNING_WRONG_SIDE,
    TAP_SHUTTER_TO_SCAN,
    LOOKING_FOR_DOCUMENT,
    HOLD_STILL,
}
