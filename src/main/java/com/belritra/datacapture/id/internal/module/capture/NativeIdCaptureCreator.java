/*
 * Provides the one native factory that builds an ID capture mode from a data capture context, a
 * backend, initial settings and an image highlighter. The class has no instance methods, so its
 * CppProxy only holds a handle and arranges its release; all useful work happens in the static
 * create.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureImageHighlighter;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureCreator {

    /**
     * The returned mode is the one that NativeIdCapture.applySettings later reconfigures with a
     * new settings and backend pair.
     */
    public static native NativeIdCapture create(NativeDataCaptureContext context,
                                                NativeIdCaptureBackend backend,
                                                NativeIdCaptureSettings settings,
                                                NativeIdCaptureImageHighlighter highlighter);

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureCreator {

        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Like the other proxies, it accepts only a non-zero handle from native code and then
         * registers for cleanup.
         */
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
