/*
 * Exposes the outcome of an AAMVA barcode verification: a pass flag, a verification status, a
 * server response JSON string and a JSON form of the whole result. Each value is read from native
 * code through the CppProxy handle on every call. Results reach Java through
 * NativeAamvaBarcodeVerifierResponse.getResult and
 * NativeVerificationResult.getAamvaBarcodeVerification, or can be created directly from a status
 * with the static create.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.id.verification.aamvabarcode.AamvaBarcodeVerificationStatus;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifierResult {

    /**
     * allChecksPassed and getVerificationStatus are separate native calls, and no Java code here
     * keeps the two consistent with each other.
     */
    public abstract boolean allChecksPassed();

    public abstract AamvaBarcodeVerificationStatus getVerificationStatus();

    public abstract String getServerResponseJson();

    /**
     * Serialized by native code. This class does not parse the output of toJson or
     * getServerResponseJson.
     */
    public abstract String toJson();

    /**
     * Takes only a status, so native code supplies every other accessor's value on the returned
     * object.
     */
    public static native NativeAamvaBarcodeVerifierResult create(AamvaBarcodeVerificationStatus verificationStatus);

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeVerifierResult {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public boolean allChecksPassed() {
            return native_allChecksPassed(this.nativeRef);
        }
        private native boolean native_allChecksPassed(long _nativeRef);

        @Override
        public AamvaBarcodeVerificationStatus getVerificationStatus() {
            return native_getVerificationStatus(this.nativeRef);
        }
        private native AamvaBarcodeVerificationStatus native_getVerificationStatus(long _nativeRef);

        @Override
        public String getServerResponseJson() {
            return native_getServerResponseJson(this.nativeRef);
        }
        private native String native_getServerResponseJson(long _nativeRef);

        @Override
        public String toJson() {
            return native_toJson(this.nativeRef);
        }
        private native String native_toJson(long _nativeRef);
    }
}
