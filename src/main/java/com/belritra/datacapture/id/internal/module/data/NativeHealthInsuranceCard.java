/*
 * Native-backed health insurance card whose only Java operation, asDocument, returns it as a
 * NativeDocument, the form held in document selections; create asks native code for a new card.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeHealthInsuranceCard {
    public abstract NativeDocument asDocument();

    public static native NativeHealthInsuranceCard create();

    @DjinniGenerated
    public static final class CppProxy extends NativeHealthInsuranceCard {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        /**
         * Forwards the stored handle and returns the NativeDocument proxy that the native side
         * produces; that proxy carries its own handle field.
         */
        @Override
        public NativeDocument asDocument() {
            return native_asDocument(this.nativeRef);
        }

        private native NativeDocument native_asDocument(long _nativeRef);

        public static native void nativeDestroy(long nativeRef);
    }
}
