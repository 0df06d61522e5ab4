/*
 * Callback contract that turns a NativeFrameData into a String; with no proxy class, it is
 * implemented by Java subclasses and passed to NativeCapturedId.toJson.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeIdCaptureFrameDataSerializer {
    public abstract String serialize(NativeFrameData frameData);
}
