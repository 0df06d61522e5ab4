/*
 * Holds the outcome that a NativeAamvaBarcodeVerifierCallable receives: a success flag, a result
 * and an error. Each is fetched from native code through the CppProxy handle on every call. Native
 * code decides which of getResult and getError holds a meaningful value; this class declares no
 * factory, so instances come from native code.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifierResponse {

    public abstract NativeAamvaBarcodeVerifierResult getResult();

    public abstract NativeAamvaBarcodeVerifierError getError();

    /**
     * The flag to test before choosing between getResult and getError. No Java code here ties the
     * flag to either accessor's return value.
     */
    public abstract boolean isSuccess();

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeVerifierResponse {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeAamvaBarcodeVerifierResult getResult() {
            return native_getResult(this.nativeRef);
        }
        private native NativeAamvaBarcodeVerifierResult native_getResult(long _nativeRef);

        @Override
        public NativeAamvaBarcodeVerifierError getError() {
            return native_getError(this.nativeRef);
        }
        private native NativeAamvaBarcodeVerifierError native_getError(long _nativeRef);

        @Override
        public boolean isSuccess() {
            return native_isSuccess(this.nativeRef);
        }
        private native boolean native_isSuccess(long _nativeRef);
    }
}
