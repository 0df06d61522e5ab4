/*
 * Java handle for a native record built from a NativeLocalizedIdType that holds one Quadrilateral
 * location; CppProxy reads and writes that location in native code through its stored reference.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.common.geometry.Quadrilateral;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

@DjinniGenerated
public abstract class NativeLocalizedOnlyId {
    public abstract Quadrilateral getLocation();
    public abstract void setLocation(Quadrilateral location);

    /**
     * The type is fixed at creation, and the class offers no getter or setter for it.
     */
    public static native NativeLocalizedOnlyId create(NativeLocalizedIdType type);

    @DjinniGenerated
    public static final class CppProxy extends NativeLocalizedOnlyId {
        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero reference would point at no native object, so construction fails at once with
            // a RuntimeException instead of failing on a later call.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        private native Quadrilateral native_getLocation(long _nativeRef);

        public Quadrilateral getLocation() {
            return native_getLocation(this.nativeRef);
        }

        private native void native_setLocation(long _nativeRef, Quadrilateral location);

        public void setLocation(Quadrilateral location) {
            native_setLocation(this.nativeRef, location);
        }
    }
}
