/*
 * Callbacks for the start and the finish of reading a mode, its settings and its overlay from
 * JSON. Each one receives the deserializer that raised it together with the object and its JSON.
 * That lets one listener serve several deserializers and tell them apart. A listener is registered
 * through NativeIdCaptureDeserializer.setListener.
 */
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated()
public abstract class NativeIdCaptureDeserializerListener {
    /**
     * Every subclass must implement all six methods, even when it cares about only one stage.
     */
    public abstract void onModeDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCapture mode, NativeJsonValue jsonValue);

    public abstract void onModeDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCapture mode, NativeJsonValue jsonValue);

    public abstract void onSettingsDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCaptureSettings settings, NativeJsonValue jsonValue);

    public abstract void onSettingsDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCaptureSettings settings, NativeJsonValue jsonValue);

    public abstract void onOverlayDeserializationStarted(NativeIdCaptureDeserializer deserializer, NativeIdCaptureOverlay overlay, NativeJsonValue jsonValue);

    public abstract void onOverlayDeserializationFinished(NativeIdCaptureDeserializer deserializer, NativeIdCaptureOverlay overlay, NativeJsonValue jsonValue);
}
