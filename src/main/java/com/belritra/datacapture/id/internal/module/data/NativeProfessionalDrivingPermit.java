/*
 * Java handle for native professional driving permit data: an expiry NativeDate and a list of code
 * strings. create builds the native object, and CppProxy forwards each getter and setter to a
 * private native method with its stored reference, so no value is held on the Java side.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.ArrayList;

@DjinniGenerated
public abstract class NativeProfessionalDrivingPermit {
    public abstract NativeDate getDateOfExpiry();
    public abstract void setDateOfExpiry(NativeDate dateOfExpiry);

    /**
     * Typed as the concrete ArrayList, so callers must pass or receive that class rather than any
     * List.
     */
    public abstract ArrayList<String> getCodes();
    public abstract void setCodes(ArrayList<String> codes);

    public static native NativeProfessionalDrivingPermit create();

    @DjinniGenerated
    public static final class CppProxy extends NativeProfessionalDrivingPermit {
        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            // Registers the proxy with djinni's NativeObjectManager, which ties release of the
            // native object to this proxy becoming unreachable.
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        private native NativeDate native_getDateOfExpiry(long _nativeRef);

        public NativeDate getDateOfExpiry() {
            return native_getDateOfExpiry(this.nativeRef);
        }

        private native ArrayList<String> native_getCodes(long _nativeRef);

        public ArrayList<String> getCodes() {
            return native_getCodes(this.nativeRef);
        }

        private native void native_setDateOfExpiry(long _nativeRef, NativeDate dateOfExpiry);

        public void setDateOfExpiry(NativeDate dateOfExpiry) {
            native_setDateOfExpiry(this.nativeRef, dateOfExpiry);
        }

        private native void native_setCodes(long _nativeRef, ArrayList<String> codes);
        /**
         * The list passed in goes straight to native code, and the Java proxy does not keep it.
         */
        public void setCodes(ArrayList<String> codes) {
            native_setCodes(this.nativeRef, codes);
        }
    }
}
