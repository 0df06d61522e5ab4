/*
 * Turns an IdCaptureRegion into a String through one static native call; the class has no instance
 * methods, so its proxy only holds a non-zero handle and offers the release hook.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureRegionFormatter {
    /**
     * Static, so no instance or handle is needed to format a region.
     */
    public static native String format(IdCaptureRegion region);

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureRegionFormatter {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);
    }
}
