/*
 * Scanner configuration read as four flags: whether barcode, MRZ and VIZ reading are enabled, and
 * whether the type is the full one. Instances are obtained from the static factories full() and
 * simple(options), and there are no setters, so the flags stay as they were at creation. Each
 * getter forwards the proxy's non-zero handle to JNI.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureScannerType {
    public abstract boolean isBarcodeEnabled();

    public abstract boolean isMrzEnabled();

    public abstract boolean isVizEnabled();

    /**
     * Read by its own native call; Java does not derive it from the other three flags.
     */
    public abstract boolean isFull();

    public static native NativeIdCaptureScannerType full();

    /**
     * The options object is passed to native code as given, and native code decides the resulting
     * flags.
     */
    public static native NativeIdCaptureScannerType simple(NativeIdCaptureScannerTypeOptions options);

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureScannerType {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public boolean isBarcodeEnabled() {
            return native_isBarcodeEnabled(this.nativeRef);
        }

        @Override
        public boolean isMrzEnabled() {
            return native_isMrzEnabled(this.nativeRef);
        }

        @Override
        public boolean isVizEnabled() {
            return native_isVizEnabled(this.nativeRef);
        }

        @Override
        public boolean isFull() {
            return native_isFull(this.nativeRef);
        }

        private native boolean native_isBarcodeEnabled(long _nativeRef);

        private native boolean native_isMrzEnabled(long _nativeRef);

        private native boolean native_isVizEnabled(long _nativeRef);

        private native boolean native_isFull(long _nativeRef);

        public static native void nativeDestroy(long nativeRef);
    }
}
