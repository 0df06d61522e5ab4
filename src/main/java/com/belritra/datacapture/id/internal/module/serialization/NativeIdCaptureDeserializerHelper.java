/*
 * Abstract hooks that build and update the ID capture mode, its settings and its overlay, and that
 * supply recommended camera settings. Callers supply a subclass, pass it to
 * NativeIdCaptureDeserializer.create, and can read it back through getHelper.
 */
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.module.source.NativeCameraSettings;
import com.belritra.datacapture.core.internal.module.ui.NativeDataCaptureView;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated()
public abstract class NativeIdCaptureDeserializerHelper {
    public abstract NativeIdCaptureSettings createSettings();

    /**
     * Takes a settings object, so settings must exist first, for example from createSettings,
     * before a mode can be made.
     */
    public abstract NativeIdCapture createMode(NativeDataCaptureContext context, NativeIdCaptureSettings settings);

    public abstract void updateModeFromJson(NativeIdCapture mode, NativeJsonValue jsonValue);

    public abstract void applySettings(NativeIdCapture mode, NativeIdCaptureSettings settings);

    public abstract NativeIdCaptureOverlay createOverlay(NativeIdCapture mode);

    /**
     * One method covers both directions; the attached flag tells which one applies.
     */
    public abstract void changeOverlayAddedToView(NativeIdCaptureOverlay overlay, NativeDataCaptureView view, boolean attached);

    public abstract void updateOverlayFromJson(NativeIdCaptureOverlay overlay, NativeJsonValue jsonValue);

    public abstract NativeCameraSettings createRecommendedCameraSettings();
}
