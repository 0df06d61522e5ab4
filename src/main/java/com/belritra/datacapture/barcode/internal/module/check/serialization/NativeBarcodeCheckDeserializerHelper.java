/*
 * Declares operations to create Barcode Check settings and mode objects, update each from a
 * NativeJsonValue, and apply settings to a mode. All five methods are abstract, so every behavior
 * comes from a subclass. createMode is the only one that takes something other than these objects
 * and JSON: a NativeDataCaptureContext.
 */
package com.belritra.datacapture.barcode.internal.module.check.serialization;

import com.belritra.datacapture.barcode.internal.module.check.capture.NativeBarcodeCheck;
import com.belritra.datacapture.barcode.internal.module.check.capture.NativeBarcodeCheckSettings;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;

@DjinniGenerated
public abstract class NativeBarcodeCheckDeserializerHelper {
    public abstract NativeBarcodeCheckSettings createSettings();
    public abstract void updateSettingsFromJson(NativeBarcodeCheckSettings settings, NativeJsonValue json);
    public abstract NativeBarcodeCheck createMode(NativeDataCaptureContext context);
    public abstract void updateModeFromJson(NativeBarcodeCheck barcodeCheck, NativeJsonValue json);
    public abstract void applySettings(NativeBarcodeCheck barcodeCheck, NativeBarcodeCheckSettings settings);
}
