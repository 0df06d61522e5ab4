/*
 * Java handle for a native ID-card object whose only operation, asDocument, returns the card as a
 * NativeDocument; create builds it in native code, and CppProxy forwards calls through its stored
 * native reference.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

@DjinniGenerated
public abstract class NativeIdCard {
    public abstract NativeDocument asDocument();

    public static native NativeIdCard create();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCard {
        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        private native NativeDocument native_asDocument(long _nativeRef);

        /**
         * Each call goes back to native code, because the proxy keeps no document of its own.
         */
        public NativeDocument asDocument() {
            return native_asDocument(this.nativeRef);
        }
    }
}
