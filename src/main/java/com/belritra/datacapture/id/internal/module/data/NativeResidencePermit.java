/*
 * Gives Java access to a residence permit held in native memory: create() returns a CppProxy that
 * keeps the native handle and forwards asDocument() through JNI, which returns the same permit as
 * a NativeDocument. The proxy holds only that handle and registers with NativeObjectManager once
 * it is built.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeResidencePermit {
    public abstract NativeDocument asDocument();
    public static native NativeResidencePermit create();
    @DjinniGenerated
    public static final class CppProxy extends NativeResidencePermit
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef)
        {
            // A zero handle fails here, before the field is set or the proxy registered, so no
            // registered proxy holds zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);
        @Override
        public NativeDocument asDocument()
        {
            return native_asDocument(this.nativeRef);
        }
        private native NativeDocument native_asDocument(long _nativeRef);
    }
}
