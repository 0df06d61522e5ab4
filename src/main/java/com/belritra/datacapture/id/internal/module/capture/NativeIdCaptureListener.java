/*
 * Callbacks for a capture mode's outcomes. onIdCaptured delivers an accepted ID, and onIdRejected
 * delivers the same kind of data with a RejectionReason. Listeners are registered through
 * NativeIdCapture.addListenerAsync, and each callback receives the mode that raised it.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.id.data.RejectionReason;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeIdCaptureListener {

    public abstract void onIdCaptured(NativeIdCapture mode,
                                      NativeCapturedId capturedId);

    public abstract void onIdRejected(NativeIdCapture mode,
                                      NativeCapturedId capturedId,
                                      RejectionReason reason);
}
