/*
 * Combines an AAMVA barcode result and a data consistency result in one object that also offers a
 * JSON form. No factory is declared here, and CppProxy's constructor is private, so instances are
 * created from native code. Each accessor fetches its part from native code through the proxy's
 * handle on every call.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeVerificationResult {

    /**
     * Returns the same type that NativeAamvaBarcodeVerifierResponse.getResult yields, so one piece
     * of handling code can serve both sources.
     */
    public abstract NativeAamvaBarcodeVerifierResult getAamvaBarcodeVerification();

    public abstract NativeDataConsistencyResult getDataConsistencyResult();

    /**
     * Produced by native code. No Java code here relates it to the toJson output of the two parts.
     */
    public abstract String toJson();

    @DjinniGenerated
    public static final class CppProxy extends NativeVerificationResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeAamvaBarcodeVerifierResult getAamvaBarcodeVerification() {
            return native_getAamvaBarcodeVerification(this.nativeRef);
        }
        private native NativeAamvaBarcodeVerifierResult native_getAamvaBarcodeVerification(long _nativeRef);

        @Override
        public NativeDataConsistencyResult getDataConsistencyResult() {
            return native_getDataConsistencyResult(this.nativeRef);
        }
        private native NativeDataConsistencyResult native_getDataConsistencyResult(long _nativeRef);

        @Override
        public String toJson() {
            return native_toJson(this.nativeRef);
        }
        private native String native_toJson(long _nativeRef);
    }
}
