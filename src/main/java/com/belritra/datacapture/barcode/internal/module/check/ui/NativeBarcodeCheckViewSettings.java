/*
 * Wraps native Barcode Check view settings: whether sound and haptic feedback are on, which camera
 * position is used, and updates from JSON. Instances come from the static native create() or
 * fromJson factories. CppProxy holds the native handle and forwards every getter, setter and
 * updateFromJson call through a matching private native method, so Java keeps no copy of these
 * values.
 */
package com.belritra.datacapture.barcode.internal.module.check.ui;

import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.core.source.CameraPosition;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeCheckViewSettings {
    /**
     * Builds a new instance directly from a JSON value, whereas updateFromJson changes an existing
     * instance.
     */
    public static native NativeBarcodeCheckViewSettings fromJson(NativeJsonValue json);

    public abstract boolean getSoundEnabled();

    public abstract void setSoundEnabled(boolean soundEnabled);

    public abstract boolean getHapticEnabled();

    public abstract void setHapticEnabled(boolean hapticEnabled);

    public abstract CameraPosition getCameraPosition();

    public abstract void setCameraPosition(CameraPosition cameraPosition);

    public abstract void updateFromJson(NativeJsonValue json);

    public static native NativeBarcodeCheckViewSettings create();

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeCheckViewSettings
    {
        /**
         * Handle to the native object. It is set once, the constructor rejects zero, and it is
         * passed as the first argument of every native call below.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            // Passes this proxy and its handle to NativeObjectManager, pairing the Java wrapper
            // with the native object it forwards to.
            NativeObjectManager.register(this, nativeRef);
        }

        /**
         * Static and taking only the handle, so it can be invoked with the stored long alone
         * rather than through a proxy instance.
         */
        public static native void nativeDestroy(long nativeRef);

        private native boolean native_getSoundEnabled(long _nativeRef);

        @Override
        public boolean getSoundEnabled()
        {
            return native_getSoundEnabled(this.nativeRef);
        }

        private native void native_setSoundEnabled(long _nativeRef, boolean soundEnabled);

        @Override
        public void setSoundEnabled(boolean soundEnabled)
        {
            native_setSoundEnabled(this.nativeRef, soundEnabled);
        }

        private native boolean native_getHapticEnabled(long _nativeRef);

        @Override
        public boolean getHapticEnabled()
        {
            return native_getHapticEnabled(this.nativeRef);
        }

        private native void native_setHapticEnabled(long _nativeRef, boolean hapticEnabled);

        @Override
        public void setHapticEnabled(boolean hapticEnabled)
        {
            native_setHapticEnabled(this.nativeRef, hapticEnabled);
        }

        private native CameraPosition native_getCameraPosition(long _nativeRef);

        @Override
        public CameraPosition getCameraPosition()
        {
            return native_getCameraPosition(this.nativeRef);
        }

        private native void native_setCameraPosition(long _nativeRef, CameraPosition cameraPosition);

        @Override
        public void setCameraPosition(CameraPosition cameraPosition)
        {
            // The chosen CameraPosition goes straight to the native object; getCameraPosition
            // reads it back from there.
            native_setCameraPosition(this.nativeRef, cameraPosition);
        }

        private native void native_updateFromJson(long _nativeRef, NativeJsonValue json);

        @Override
        public void updateFromJson(NativeJsonValue json)
        {
            // Applies the JSON to the existing native object, so later getter calls read values
            // from that same object.
            native_updateFromJson(this.nativeRef, json);
        }
    }
}
