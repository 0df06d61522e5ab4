/*
 * Declares the recognition engine that capture code drives from Java. Settings go in through
 * updateSettings and frames through processFrame. Results, issues, localized-only IDs and errors
 * are read back through getters whose names say they report the latest value.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.core.internal.sdk.common.geometry.NativeImageBuffer;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.id.internal.module.data.NativeLocalizedOnlyId;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeIdCaptureBackend {

    public abstract NativeCapturedId getLastResult();

    public abstract NativeIdCaptureIssue getLastIssue();

    public abstract NativeLocalizedOnlyId getLocalizedOnlyId();

    /**
     * Reports the outcome as an enum value instead of throwing, so the caller must inspect what
     * comes back.
     */
    public abstract NativeIdCaptureBackendInitializationError updateSettings(NativeIdCaptureSettings settings);

    public abstract void reset(boolean full);

    public abstract void setDetectionOnlyMode(boolean enabled);

    public abstract void processFrame(NativeImageBuffer frame);

    public abstract NativeIdCaptureBackendError getLastError();
}
