/*
 * Carries an error message and a server response JSON string. Both are read from native code
 * through the CppProxy handle on every call, so nothing is stored in Java. An error can arrive
 * inside a NativeAamvaBarcodeVerifierResponse, or be built from Java with the static create.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeVerifierError {

    public abstract String getError();

    public abstract String getServerResponseJson();

    /**
     * Only the message is passed in, so native code decides what getServerResponseJson returns for
     * an error built this way.
     */
    public static native NativeAamvaBarcodeVerifierError create(String errorMessage);

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeVerifierError {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

        @Override
        public String getError() {
            return native_getError(this.nativeRef);
        }
        private native String native_getError(long _nativeRef);

        @Override
        public String getServerResponseJson() {
            return native_getServerResponseJson(this.nativeRef);
        }
        private native String native_getServerResponseJson(long _nativeRef);
    }
}
