/*
 * Capture outcomes that NativeIdCaptureFeedback can emit or bind feedback to.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public enum NativeIdCaptureFeedbackAction {
    ID_CAPTURED,
    ID_REJECTED,
}
