/*
 * Maps each IdCaptureRegion to a set of NativeDocument objects; create takes the whole map, and
 * getSelection reads it back from the native side through the proxy's handle.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.id.data.IdCaptureRegion;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureDocumentsSelection {
    /**
     * Set membership uses NativeDocument's equals and hashCode, which neither NativeDocument nor
     * its proxy overrides, so two proxies for the same native document count as different entries
     * in a Java HashSet.
     */
    public abstract HashMap<IdCaptureRegion, HashSet<NativeDocument>> getSelection();

    public static native NativeIdCaptureDocumentsSelection create(
            HashMap<IdCaptureRegion, HashSet<NativeDocument>> selection);

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureDocumentsSelection {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public HashMap<IdCaptureRegion, HashSet<NativeDocument>> getSelection() {
            return native_getSelection(this.nativeRef);
        }

        private native HashMap<IdCaptureRegion, HashSet<NativeDocument>> native_getSelection(long _nativeRef);

        public static native void nativeDestroy(long nativeRef);
    }
}
