/*
 * Represents a pending AAMVA verification returned by NativeAamvaBarcodeVerifier.verifyWrapped.
 * The caller passes a NativeAamvaBarcodeVerifierCallable to then, and CppProxy forwards it
 * together with the native handle. Native code decides when run is invoked and on which thread.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifierFuture {

    /**
     * Returns nothing, so the response can be read only inside the callable's run method.
     */
    public abstract void then(NativeAamvaBarcodeVerifierCallable callable);

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeVerifierFuture {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public void then(NativeAamvaBarcodeVerifierCallable callable) {
            native_then(this.nativeRef, callable);
        }
        private native void native_then(long _nativeRef, NativeAamvaBarcodeVerifierCallable callable);
    }
}
