/*
 * Native-held driving licence details: a list of NativeDrivingLicenseCategory objects plus
 * restriction and endorsement strings, each with a getter and setter on the proxy. There are two
 * factories: create, and one that receives all three values as plain strings, with the categories
 * in a single string instead of a list. Every proxy call passes the stored non-zero handle to a
 * JNI method, so Java keeps no field of its own for these values.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeDrivingLicenseDetails {
    /**
     * The concrete ArrayList type is part of the signature, so implementations and callers
     * exchange that class rather than a general List.
     */
    public abstract ArrayList<NativeDrivingLicenseCategory> getDrivingLicenseCategories();

    public abstract String getRestrictions();

    public abstract String getEndorsements();

    /**
     * Replaces the category list in one call with the ArrayList given, which is passed to native
     * code as it stands.
     */
    public abstract void setDrivingLicenseCategories(ArrayList<NativeDrivingLicenseCategory> drivingLicenseCategories);

    public abstract void setRestrictions(String restrictions);

    public abstract void setEndorsements(String endorsements);

    public static native NativeDrivingLicenseDetails create();

    /**
     * Categories arrive here as one String, unlike setDrivingLicenseCategories, which takes
     * category objects; any reading of that string happens in native code.
     */
    public static native NativeDrivingLicenseDetails createWithBlinkIdData(String drivingLicenseCategoriesString,
                                                                          String restrictions,
                                                                          String endorsements);

    @DjinniGenerated
    public static final class CppProxy extends NativeDrivingLicenseDetails {
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            // Registration follows the zero check, so only a real handle is tracked.
            NativeObjectManager.register(this, nativeRef);
        }
        @Override
        public ArrayList<NativeDrivingLicenseCategory> getDrivingLicenseCategories() {
            return native_getDrivingLicenseCategories(this.nativeRef);
        }

        @Override
        public String getRestrictions() {
            return native_getRestrictions(this.nativeRef);
        }

        @Override
        public String getEndorsements() {
            return native_getEndorsements(this.nativeRef);
        }

        @Override
        public void setDrivingLicenseCategories(ArrayList<NativeDrivingLicenseCategory> drivingLicenseCategories) {
            native_setDrivingLicenseCategories(this.nativeRef, drivingLicenseCategories);
        }

        @Override
        public void setRestrictions(String restrictions) {
            native_setRestrictions(this.nativeRef, restrictions);
        }

        @Override
        public void setEndorsements(String endorsements) {
            native_setEndorsements(this.nativeRef, endorsements);
        }

        private native ArrayList<NativeDrivingLicenseCategory> native_getDrivingLicenseCategories(long _nativeRef);

        private native String native_getRestrictions(long _nativeRef);

        private native String native_getEndorsements(long _nativeRef);

        private native void native_setDrivingLicenseCategories(long _nativeRef, ArrayList<NativeDrivingLicenseCategory> drivingLicenseCategories);

        private native void native_setRestrictions(long _nativeRef, String restrictions);

        private native void native_setEndorsements(long _nativeRef, String endorsements);

        public static native void nativeDestroy(long nativeRef);
    }
}
