/*
 * Declares four callbacks around Barcode Check deserialization: a started hook and a finished hook
 * for the settings, and the same pair for the mode. Each callback receives the
 * NativeBarcodeCheckDeserializer involved, the settings or mode object, and the NativeJsonValue
 * for it, so an implementation can look at both the object and its JSON at each point.
 */
package com.belritra.datacapture.barcode.internal.module.check.serialization;

import com.belritra.datacapture.barcode.internal.module.check.capture.NativeBarcodeCheck;
import com.belritra.datacapture.barcode.internal.module.check.capture.NativeBarcodeCheckSettings;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeBarcodeCheckDeserializerListener {
    public abstract void onSettingsDeserializationStarted(NativeBarcodeCheckDeserializer deserializer, NativeBarcodeCheckSettings settings, NativeJsonValue json);
    public abstract void onSettingsDeserializationFinished(NativeBarcodeCheckDeserializer deserializer, NativeBarcodeCheckSettings settings, NativeJsonValue json);
    public abstract void onModeDeserializationStarted(NativeBarcodeCheckDeserializer deserializer, NativeBarcodeCheck barcodeCheck, NativeJsonValue json);
    public abstract void onModeDeserializationFinished(NativeBarcodeCheckDeserializer deserializer, NativeBarcodeCheck barcodeCheck, NativeJsonValue json);
}
