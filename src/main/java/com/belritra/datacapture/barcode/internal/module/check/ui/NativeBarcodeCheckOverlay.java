/*
 * Exposes a Barcode Check overlay held in native code. The static native create() returns one, and
 * asDataCaptureOverlay presents it as a general NativeDataCaptureOverlay. CppProxy is the concrete
 * Java side: it stores only a native handle and passes that handle to every native call.
 */
package com.belritra.datacapture.barcode.internal.module.check.ui;

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeCheckOverlay {
    public abstract NativeDataCaptureOverlay asDataCaptureOverlay();

    public static native NativeBarcodeCheckOverlay create();

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeCheckOverlay
    {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle points at no native object, so construction fails at once instead of
            // producing a proxy whose later native calls would all receive zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        private native NativeDataCaptureOverlay native_asDataCaptureOverlay(long _nativeRef);

        @Override
        public NativeDataCaptureOverlay asDataCaptureOverlay()
        {
            // Each call goes to the native side with the stored handle, so the result reflects
            // that native object rather than any Java state.
            return native_asDataCaptureOverlay(this.nativeRef);
        }

    }
}
