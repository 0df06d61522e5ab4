/*
 * Runs the data consistency check on a NativeCapturedId in native code and returns the
 * NativeDataConsistencyResult directly, whereas the AAMVA verifier returns a future. The verifier
 * is built from a NativeDataCaptureContext with the static create. CppProxy forwards each verify
 * call along with its nonzero native handle.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDataConsistencyVerifier {

    /**
     * There is no callback: the result is the return value, so the calling thread waits until
     * native verification finishes.
     */
    public abstract NativeDataConsistencyResult verify(NativeCapturedId capturedId);

    public static native NativeDataConsistencyVerifier create(NativeDataCaptureContext context);

    @DjinniGenerated
    public static final class CppProxy extends NativeDataConsistencyVerifier {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeDataConsistencyResult verify(NativeCapturedId capturedId) {
            return native_verify(this.nativeRef, capturedId);
        }
        private native NativeDataConsistencyResult native_verify(long _nativeRef, NativeCapturedId capturedId);
    }
}
