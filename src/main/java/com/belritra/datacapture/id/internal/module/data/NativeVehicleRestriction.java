/*
 * Keeps a vehicle code, a restriction string and an issue date in a native object that Java
 * reaches only through the CppProxy from create(). Each getter and setter passes the proxy's
 * stored handle to a private native method, so the three values live on the native side and the
 * proxy keeps no copies; a get after a set on the same proxy reads back through native code.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.module.common.date.NativeDate;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeVehicleRestriction {
    public abstract String getVehicleCode();
    public abstract String getVehicleRestriction();
    public abstract NativeDate getDateOfIssue();
    public abstract void setVehicleCode(String vehicleCode);
    public abstract void setVehicleRestriction(String vehicleRestriction);
    public abstract void setDateOfIssue(NativeDate dateOfIssue);
    public static native NativeVehicleRestriction create();
    @DjinniGenerated
    public static final class CppProxy extends NativeVehicleRestriction
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * The constructor is private, so Java code outside this class cannot build a proxy;
         * instances come from native code, for example through create().
         */
        private CppProxy(long nativeRef)
        {
            // For example, a handle of 0 throws before anything is stored or registered, so every
            // live proxy addresses a nonzero native pointer.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }
        /**
         * Static and takes the raw handle rather than a proxy, so it can be invoked without a
         * reachable CppProxy; nothing in this class calls it.
         */
        public static native void nativeDestroy(long nativeRef);
        @Override
        public String getVehicleCode()
        {
            return native_getVehicleCode(this.nativeRef);
        }
        private native String native_getVehicleCode(long _nativeRef);
        @Override
        public String getVehicleRestriction()
        {
            return native_getVehicleRestriction(this.nativeRef);
        }
        private native String native_getVehicleRestriction(long _nativeRef);
        @Override
        public NativeDate getDateOfIssue()
        {
            return native_getDateOfIssue(this.nativeRef);
        }
        private native NativeDate native_getDateOfIssue(long _nativeRef);
        @Override
        public void setVehicleCode(String vehicleCode)
        {
            // The String goes across unchanged with no null or empty check, so a null or empty
            // code reaches the native method as given.
            native_setVehicleCode(this.nativeRef, vehicleCode);
        }
        private native void native_setVehicleCode(long _nativeRef, String vehicleCode);
        @Override
        public void setVehicleRestriction(String vehicleRestriction)
        {
            native_setVehicleRestriction(this.nativeRef, vehicleRestriction);
        }
        private native void native_setVehicleRestriction(long _nativeRef, String vehicleRestriction);
        @Override
        public void setDateOfIssue(NativeDate dateOfIssue)
        {
            native_setDateOfIssue(this.nativeRef, dateOfIssue);
        }
        private native void native_setDateOfIssue(long _nativeRef, NativeDate dateOfIssue);
    }
}
