/*
 * Holds the settings a barcode check is created or updated with: whether only unique barcodes are
 * expected, which symbologies are enabled, per-symbology settings, and named bool and int
 * properties. Instances come from create or from a NativeJsonValue via fromJson. CppProxy forwards
 * every getter and setter to native code with the stored handle, so the values live only on the
 * native side.
 */
package com.belritra.datacapture.barcode.internal.module.check.capture;

import com.belritra.datacapture.barcode.data.Symbology;
import com.belritra.datacapture.barcode.internal.module.capture.NativeSymbologySettings;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeCheckSettings {
    public abstract void setExpectsOnlyUniqueBarcodes(boolean value);

    public abstract boolean expectsOnlyUniqueBarcodes();

    /**
     * Switches a single symbology on or off; use enableSymbologies to pass several at once.
     */
    public abstract void setSymbologyEnabled(Symbology symbology, boolean enabled);

    public abstract void enableSymbologies(HashSet<Symbology> enabled);

    public abstract HashSet<Symbology> getEnabledSymbologies();

    /**
     * Returns per-symbology settings from the native side, one symbology at a time.
     */
    public abstract NativeSymbologySettings getSymbologySettings(Symbology symbology);

    /**
     * The boxed Boolean return type allows null, and unboxing a null result into a primitive
     * boolean throws NullPointerException, so check it first.
     */
    public abstract Boolean getBoolProperty(String name);

    public abstract void setBoolProperty(String name, boolean value);

    /**
     * As with getBoolProperty, the boxed Integer can be null and must be checked before unboxing
     * into int.
     */
    public abstract Integer getIntProperty(String name);

    public abstract void setIntProperty(String name, int value);

    /**
     * create takes no arguments, while fromJson builds settings from an already parsed
     * NativeJsonValue rather than a raw string.
     */
    public static native NativeBarcodeCheckSettings create();

    public static native NativeBarcodeCheckSettings fromJson(NativeJsonValue jsonValue);

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeCheckSettings
    {
        /**
         * Handle passed as the first argument of every native method below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) {
                // Rejects a zero handle before registering with NativeObjectManager, so a
                // registered proxy always has a non-zero handle.
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        @Override
        public void setExpectsOnlyUniqueBarcodes(boolean value)
        {
            native_setExpectsOnlyUniqueBarcodes(this.nativeRef, value);
        }

        private native void native_setExpectsOnlyUniqueBarcodes(long nativeRef, boolean value);

        @Override
        public boolean expectsOnlyUniqueBarcodes()
        {
            return native_expectsOnlyUniqueBarcodes(this.nativeRef);
        }

        private native boolean native_expectsOnlyUniqueBarcodes(long nativeRef);

        @Override
        public void setSymbologyEnabled(Symbology symbology, boolean enabled)
        {
            native_setSymbologyEnabled(this.nativeRef, symbology, enabled);
        }

        private native void native_setSymbologyEnabled(long nativeRef, Symbology symbology, boolean enabled);

        @Override
        public void enableSymbologies(HashSet<Symbology> enabled)
        {
            native_enableSymbologies(this.nativeRef, enabled);
        }

        private native void native_enableSymbologies(long nativeRef, HashSet<Symbology> enabled);

        @Override
        public HashSet<Symbology> getEnabledSymbologies()
        {
            return native_getEnabledSymbologies(this.nativeRef);
        }

        private native HashSet<Symbology> native_getEnabledSymbologies(long nativeRef);

        @Override
        public NativeSymbologySettings getSymbologySettings(Symbology symbology)
        {
            return native_getSymbologySettings(this.nativeRef, symbology);
        }

        private native NativeSymbologySettings native_getSymbologySettings(long nativeRef, Symbology symbology);

        @Override
        public Boolean getBoolProperty(String name)
        {
            return native_getBoolProperty(this.nativeRef, name);
        }

        private native Boolean native_getBoolProperty(long nativeRef, String name);

        @Override
        public void setBoolProperty(String name, boolean value)
        {
            native_setBoolProperty(this.nativeRef, name, value);
        }

        private native void native_setBoolProperty(long nativeRef, String name, boolean value);

        @Override
        public Integer getIntProperty(String name)
        {
            return native_getIntProperty(this.nativeRef, name);
        }

        private native Integer native_getIntProperty(long nativeRef, String name);

        @Override
        public void setIntProperty(String name, int value)
        {
            native_setIntProperty(this.nativeRef, name, value);
        }

        private native void native_setIntProperty(long nativeRef, String name, int value);
    }
}
