/*
 * Exposes license text from the native library through one static call. The CppProxy has no
 * methods to forward; it only rejects a zero handle and hands release of the native object to
 * NativeObjectManager through nativeDestroy.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdOpenSourceSoftwareLicenseInfo {

    /**
     * Static and native, so callers can read the text without creating any instance.
     */
    public static native String getLicenseText();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdOpenSourceSoftwareLicenseInfo {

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
