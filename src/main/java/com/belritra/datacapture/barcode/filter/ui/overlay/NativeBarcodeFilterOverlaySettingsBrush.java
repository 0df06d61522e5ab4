/*
 * Gives Java a static factory that turns a NativeBrush into NativeBarcodeFilterOverlaySettings,
 * plus a proxy class that holds a native handle.
 */
package com.belritra.datacapture.barcode.filter.ui.overlay;

import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeFilterOverlaySettingsBrush {
    /**
     * Returns the general overlay settings type, not this brush class.
     */
    public static native NativeBarcodeFilterOverlaySettings create(NativeBrush brush);

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeFilterOverlaySettingsBrush
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is refused before registration, so no proxy ever wraps a null native
            // object.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);
    }
}
