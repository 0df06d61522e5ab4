/*
 * Abstract callback contract for a native barcode tracking object: subclasses get told when
 * observation starts or stops and when a tracking session updates.
 */
package com.belritra.datacapture.barcode.batch.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

/** Abstract base class for BarcodeTrackingListener listener functions */
@DjinniGenerated
public abstract class NativeBarcodeTrackingListener {

    public abstract void onObservationStarted(NativeBarcodeTracking barcodeTracking);

    public abstract void onObservationStopped(NativeBarcodeTracking barcodeTracking);

    /**
     * Beyond the tracking object, each session update also hands over the current session and the
     * frame data it came from.
     */
    public abstract void onSessionUpdated(NativeBarcodeTracking barcodeTracking, NativeBarcodeTrackingSession session, NativeFrameData frameData);
}
