/*
 * Java view of a native document kind: getType reports its IdCaptureDocumentType and
 * asRegionSpecific returns it as a NativeRegionSpecific, each by passing the proxy's non-zero
 * handle to a JNI method. No factory is declared, so instances reach Java from native calls such
 * as NativeDriverLicense.asDocument or NativeHealthInsuranceCard.asDocument.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureDocumentType;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDocument {
    public abstract IdCaptureDocumentType getType();

    public abstract NativeRegionSpecific asRegionSpecific();

    @DjinniGenerated
    public static final class CppProxy extends NativeDocument {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            // Registered with the object manager only once the handle has passed the zero check.
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public IdCaptureDocumentType getType() {
            return native_getType(this.nativeRef);
        }

        @Override
        public NativeRegionSpecific asRegionSpecific() {
            return native_asRegionSpecific(this.nativeRef);
        }

        private native IdCaptureDocumentType native_getType(long _nativeRef);

        private native NativeRegionSpecific native_asRegionSpecific(long _nativeRef);

        public static native void nativeDestroy(long nativeRef);
    }
}
