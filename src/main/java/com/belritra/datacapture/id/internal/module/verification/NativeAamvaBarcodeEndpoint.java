/*
 * Wraps a native endpoint object that NativeAamvaBarcodeVerifier.createWithEndpoint accepts. The
 * only factory here is the static userDefined, which builds the endpoint in native code from a URL
 * string. The nested CppProxy holds the resulting nonzero handle and has no methods of its own.
 */
package com.belritra.datacapture.id.internal.module.verification;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeAamvaBarcodeEndpoint {

    public static native NativeAamvaBarcodeEndpoint userDefined(String url);

    @DjinniGenerated
    public static final class CppProxy extends NativeAamvaBarcodeEndpoint {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        public static native void nativeDestroy(long nativeRef);

    }
}
