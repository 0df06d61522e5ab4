/*
 * One driving licence category held natively: a code string plus issue and expiry dates, each
 * readable and writable through the proxy, which forwards its non-zero handle to JNI methods.
 * create gives a new instance, and the setters change its fields. Lists of these objects are what
 * NativeDrivingLicenseDetails carries.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDrivingLicenseCategory {
    public abstract String getCode();

    /**
     * Dates are NativeDate objects from the core module, not Java date types, and the issue and
     * expiry dates come from separate native calls.
     */
    public abstract NativeDate getDateOfIssue();

    public abstract NativeDate getDateOfExpiry();

    /**
     * Each setter writes into the native object at once with no batching, so a reader between two
     * setter calls sees a partly updated category.
     */
    public abstract void setCode(String code);

    public abstract void setDateOfIssue(NativeDate dateOfIssue);

    public abstract void setDateOfExpiry(NativeDate dateOfExpiry);

    public static native NativeDrivingLicenseCategory create();

    @DjinniGenerated
    public static final class CppProxy extends NativeDrivingLicenseCategory {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle names no native object, so construction fails before the field is
            // assigned or the proxy is registered.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public String getCode() {
            return native_getCode(this.nativeRef);
        }

        @Override
        public NativeDate getDateOfIssue() {
            return native_getDateOfIssue(this.nativeRef);
        }

        @Override
        public NativeDate getDateOfExpiry() {
            return native_getDateOfExpiry(this.nativeRef);
        }

        @Override
        public void setCode(String code) {
            native_setCode(this.nativeRef, code);
        }

        @Override
        public void setDateOfIssue(NativeDate dateOfIssue) {
            native_setDateOfIssue(this.nativeRef, dateOfIssue);
        }

        @Override
        public void setDateOfExpiry(NativeDate dateOfExpiry) {
            native_setDateOfExpiry(this.nativeRef, dateOfExpiry);
        }

        private native String native_getCode(long _nativeRef);

        private native NativeDate native_getDateOfIssue(long _nativeRef);

        private native NativeDate native_getDateOfExpiry(long _nativeRef);

        private native void native_setCode(long _nativeRef, String code);

        private native void native_setDateOfIssue(long _nativeRef, NativeDate dateOfIssue);

        private native void native_setDateOfExpiry(long _nativeRef, NativeDate dateOfExpiry);

        public static native void nativeDestroy(long nativeRef);
    }
}
