/*
 * Reports the outcome of checking a captured ID's data for consistency: an overall pass flag, the
 * checks split into passed, skipped and failed sets, a front review image as raw bytes, and a JSON
 * form. NativeDataConsistencyVerifier.verify produces these results, and
 * NativeVerificationResult.getDataConsistencyResult also returns one. Every accessor calls into
 * native code through the CppProxy handle, and nothing is cached in Java.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.id.verification.DataConsistencyCheck;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDataConsistencyResult {

    /**
     * A separate native call, not a Java test that getFailedChecks is empty.
     */
    public abstract boolean allChecksPassed();

    /**
     * Each call returns a HashSet from native code, so a DataConsistencyCheck appears at most once
     * per set. Native code decides whether a check can appear in more than one of the three sets.
     */
    public abstract HashSet<DataConsistencyCheck> getPassedChecks();

    public abstract HashSet<DataConsistencyCheck> getSkippedChecks();

    public abstract HashSet<DataConsistencyCheck> getFailedChecks();

    /**
     * The image arrives as a plain byte array, and no format or size is given here; the caller
     * must know how to read it.
     */
    public abstract byte[] getFrontReviewImage();

    /**
     * Serialized by native code; no Java code here derives it from the other accessors.
     */
    public abstract String toJson();

    @DjinniGenerated
    public static final class CppProxy extends NativeDataConsistencyResult {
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
        public HashSet<DataConsistencyCheck> getPassedChecks() {
            return native_getPassedChecks(this.nativeRef);
        }
        private native HashSet<DataConsistencyCheck> native_getPassedChecks(long _nativeRef);

        @Override
        public HashSet<DataConsistencyCheck> getSkippedChecks() {
            return native_getSkippedChecks(this.nativeRef);
        }
        private native HashSet<DataConsistencyCheck> native_getSkippedChecks(long _nativeRef);

        @Override
        public HashSet<DataConsistencyCheck> getFailedChecks() {
            return native_getFailedChecks(this.nativeRef);
        }
        private native HashSet<DataConsistencyCheck> native_getFailedChecks(long _nativeRef);

        @Override
        public byte[] getFrontReviewImage() {
            return native_getFrontReviewImage(this.nativeRef);
        }
        private native byte[] native_getFrontReviewImage(long _nativeRef);

        @Override
        public String toJson() {
            return native_toJson(this.nativeRef);
        }
        private native String native_toJson(long _nativeRef);
    }
}
