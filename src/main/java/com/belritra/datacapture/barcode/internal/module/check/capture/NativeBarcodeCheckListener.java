/*
 * Callback contract for a barcode check, implemented by subclasses and passed to
 * NativeBarcodeCheck.addListenerAsync; each callback receives the check that raised it.
 */
package com.belritra.datacapture.barcode.internal.module.check.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeBarcodeCheckListener {
    public abstract void onObservationStarted(NativeBarcodeCheck check);

    public abstract void onObservationStopped(NativeBarcodeCheck check);

    public abstract void onSessionUpdated(
        NativeBarcodeCheck check,
        NativeBarcodeCheckSession session,
        NativeFrameData data
    );
}
