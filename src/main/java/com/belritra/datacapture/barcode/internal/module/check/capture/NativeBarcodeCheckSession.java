/*
 * Gives Java access to the tracked barcodes of a barcode check session, with CppProxy forwarding
 * each call and the stored handle to native code. Callers can read the full tracked map, the
 * barcodes added and the Integer keys removed. They can also serialize the session with toJson and
 * clear it with reset.
 */
package com.belritra.datacapture.barcode.internal.module.check.capture;

import com.belritra.datacapture.barcode.batch.internal.module.data.NativeTrackedBarcode;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeCheckSession {
    /**
     * Keyed by Integer; getRemovedTrackedBarcodes reports removals with the same key type, not as
     * NativeTrackedBarcode objects.
     */
    public abstract HashMap<Integer, NativeTrackedBarcode> getTrackedBarcodes();

    public abstract ArrayList<NativeTrackedBarcode> getAddedTrackedBarcodes();

    public abstract ArrayList<Integer> getRemovedTrackedBarcodes();

    /**
     * Returns the session as a JSON string produced on the native side.
     */
    public abstract String toJson();

    /**
     * Void and takes no arguments; its effect is entirely on the native session.
     */
    public abstract void reset();

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeCheckSession
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // Same zero-handle guard as the other proxies; a RuntimeException stops construction.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        @Override
        public HashMap<Integer, NativeTrackedBarcode> getTrackedBarcodes()
        {
            return native_getTrackedBarcodes(this.nativeRef);
        }

        private native HashMap<Integer, NativeTrackedBarcode> native_getTrackedBarcodes(long nativeRef);

        @Override
        public ArrayList<NativeTrackedBarcode> getAddedTrackedBarcodes()
        {
            return native_getAddedTrackedBarcodes(this.nativeRef);
        }

        private native ArrayList<NativeTrackedBarcode> native_getAddedTrackedBarcodes(long nativeRef);

        @Override
        public ArrayList<Integer> getRemovedTrackedBarcodes()
        {
            return native_getRemovedTrackedBarcodes(this.nativeRef);
        }

        private native ArrayList<Integer> native_getRemovedTrackedBarcodes(long nativeRef);

        @Override
        public String toJson()
        {
            return native_toJson(this.nativeRef);
        }

        private native String native_toJson(long nativeRef);

        @Override
        public void reset()
        {
            native_reset(this.nativeRef);
        }

        private native void native_reset(long nativeRef);
    }
}
