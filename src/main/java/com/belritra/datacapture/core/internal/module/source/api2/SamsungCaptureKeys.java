/*
 * Creates an integer-valued camera2 capture request key once, during class initialization, after
 * first calling ApiCompatibility.ensure.
 */
package com.belritra.datacapture.core.internal.module.source.api2;

import android.hardware.camera2.CaptureRequest;

/**
 * Samsung-specific camera2 capture keys.
 */
public abstract class SamsungCaptureKeys {
    public static final CaptureRequest.Key SAMSUNG_BARCODE_APP_KEY;

    static {
        ApiCompatibility.ensure();
        SAMSUNG_BARCODE_APP_KEY = CaptureKeyFactory.createKey("samsung.android.control.setBarcodeApp", Integer.TYPE);
    }
}
