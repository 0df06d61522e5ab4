/*
 * Wraps a native error object that holds a type and a message. The static create builds one on the
 * native side, and the nested CppProxy is its Java face: it keeps only the native handle and
 * forwards each getter through JNI.
 */
package com.belritra.datacapture.id.internal.module;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureBackendError {

    public abstract NativeIdCaptureBackendErrorType getType();
    public abstract String getMessage();

    public static native NativeIdCaptureBackendError create(NativeIdCaptureBackendErrorType type,
                                                            String message);

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureBackendError {

        /**
         * Address of the native instance; every native_ call passes it back so the native side can
         * find its object.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so only native code makes proxies. A zero handle is rejected at once rather
         * than used later. NativeObjectManager.register ties release of the native object to this
         * proxy, through nativeDestroy.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        @Override
        public NativeIdCaptureBackendErrorType getType() {
            return native_getType(this.nativeRef);
        }

        @Override
        public String getMessage() {
            return native_getMessage(this.nativeRef);
        }

        private native NativeIdCaptureBackendErrorType native_getType(long nativeRef);

        private native String native_getMessage(long nativeRef);

        public static native void nativeDestroy(long nativeRef);

    }
}
