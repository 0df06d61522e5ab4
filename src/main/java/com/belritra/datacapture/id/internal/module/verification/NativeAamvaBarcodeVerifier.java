/*
 * Verifies a captured ID's AAMVA barcode through native code and returns a future rather than a
 * finished result. One of three static factories builds the verifier from a
 * NativeDataCaptureContext, optionally adding a NativeAamvaBarcodeEndpoint or a model metadata
 * string. verifyWrapped then passes a NativeCapturedId along with the CppProxy handle and returns
 * a NativeAamvaBarcodeVerifierFuture. The caller hands that future a callable, which receives the
 * response.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.id.internal.module.data.NativeCapturedId;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifier {

    /**
     * Yields a future instead of a response, so the outcome can only be read by passing a
     * NativeAamvaBarcodeVerifierCallable to the future's then method.
     */
    public abstract NativeAamvaBarcodeVerifierFuture verifyWrapped(NativeCapturedId capturedId);

    public static native NativeAamvaBarcodeVerifier create(NativeDataCaptureContext context);

    public static native NativeAamvaBarcodeVerifier createWithEndpoint(NativeDataCaptureContext context, NativeAamvaBarcodeEndpoint endpoint);

    public static native NativeAamvaBarcodeVerifier createWithModelMetadataEndpoint(NativeDataCaptureContext context, String modelMetadata);

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeVerifier {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeAamvaBarcodeVerifierFuture verifyWrapped(NativeCapturedId capturedId) {
            return native_verifyWrapped(this.nativeRef, capturedId);
        }
        private native NativeAamvaBarcodeVerifierFuture native_verifyWrapped(long _nativeRef, NativeCapturedId capturedId);
    }
}
