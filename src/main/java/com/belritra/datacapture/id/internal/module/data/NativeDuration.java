/*
 * A span of time held natively as three separate counts: years, months and days. The counts are
 * fixed when create is called, since there are no setters. The proxy forwards its non-zero handle
 * to a JNI method for each count.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDuration {
    /**
     * These getters return primitive ints, so unlike the boxed getters of NativeCapturedId they
     * never return null.
     */
    public abstract int getYears();

    public abstract int getMonths();

    public abstract int getDays();

    /**
     * A different span needs a new create call with all three counts.
     */
    public static native NativeDuration create(int years, int months, int days);

    @DjinniGenerated
    public static final class CppProxy extends NativeDuration {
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
        public int getYears() {
            return native_getYears(this.nativeRef);
        }

        @Override
        public int getMonths() {
            return native_getMonths(this.nativeRef);
        }

        @Override
        public int getDays() {
            return native_getDays(this.nativeRef);
        }

        private native int native_getYears(long _nativeRef);

        private native int native_getMonths(long _nativeRef);

        private native int native_getDays(long _nativeRef);

        public static native void nativeDestroy(long nativeRef);
    }
}
