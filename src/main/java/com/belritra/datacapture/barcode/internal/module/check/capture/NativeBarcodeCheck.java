/*
 * Declares the Java side of a native barcode check capture mode, whose operations the nested
 * CppProxy implements by forwarding the stored handle to a private native method of the same name.
 * create builds an instance from a NativeDataCaptureContext and NativeBarcodeCheckSettings.
 * Listeners registered with addListenerAsync receive the NativeBarcodeCheckListener callbacks, and
 * getSession exposes the current NativeBarcodeCheckSession. The start, stop, pause and listener
 * methods return void and report nothing back, while applySettingsWrapped returns a
 * NativeWrappedFuture.
 */
package com.belritra.datacapture.barcode.internal.module.check.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.core.internal.sdk.common.async.NativeWrappedFuture;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeBarcodeCheck {
    /**
     * Returns the check as a generic NativeDataCaptureMode.
     */
    public abstract NativeDataCaptureMode asDataCaptureMode();

    public abstract NativeDataCaptureContext getContext();

    /**
     * isEnabled and setEnabled read and write the flag on the native side; the proxy keeps no Java
     * copy to keep in sync.
     */
    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract NativeBarcodeCheckSession getSession();

    public abstract void addListenerAsync(NativeBarcodeCheckListener listener);

    public abstract void removeListenerAsync(NativeBarcodeCheckListener listener);

    /**
     * Unlike the other mutators, this returns a result, a NativeWrappedFuture, rather than void.
     */
    public abstract NativeWrappedFuture applySettingsWrapped(NativeBarcodeCheckSettings settings);

    public abstract void startAsync();

    public abstract void stopAsync();

    public abstract void pauseAsync();

    /**
     * Static native factory that builds the check from the given context and starting settings.
     */
    public static native NativeBarcodeCheck create(
        NativeDataCaptureContext context,
        NativeBarcodeCheckSettings settings
    );

    @DjinniGenerated
    public static final class CppProxy extends NativeBarcodeCheck
    {
        /**
         * Handle to the native object; every override passes it as the first argument to its
         * native method.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle would leave every forwarded call without a native object, so
            // construction fails early with a RuntimeException.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
            // Ties the native object's lifetime to this proxy through Djinni's
            // NativeObjectManager.
            NativeObjectManager.register(this, nativeRef);
        }

        /**
         * Static and keyed by the handle alone, so it can be called without a live proxy instance.
         */
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeDataCaptureMode asDataCaptureMode()
        {
            return native_asDataCaptureMode(this.nativeRef);
        }

        private native NativeDataCaptureMode native_asDataCaptureMode(long nativeRef);

        @Override
        public NativeDataCaptureContext getContext()
        {
            return native_getContext(this.nativeRef);
        }

        private native NativeDataCaptureContext native_getContext(long nativeRef);

        @Override
        public boolean isEnabled()
        {
            return native_isEnabled(this.nativeRef);
        }

        private native boolean native_isEnabled(long nativeRef);

        @Override
        public void setEnabled(boolean enabled)
        {
            native_setEnabled(this.nativeRef, enabled);
        }

        private native void native_setEnabled(long nativeRef, boolean enabled);

        @Override
        public NativeBarcodeCheckSession getSession()
        {
            return native_getSession(this.nativeRef);
        }

        private native NativeBarcodeCheckSession native_getSession(long nativeRef);

        @Override
        public void addListenerAsync(NativeBarcodeCheckListener listener)
        {
            // The listener is handed straight to native code; to remove it later, pass the same
            // object to removeListenerAsync.
            native_addListenerAsync(this.nativeRef, listener);
        }

        private native void native_addListenerAsync(long nativeRef, NativeBarcodeCheckListener listener);

        @Override
        public void removeListenerAsync(NativeBarcodeCheckListener listener)
        {
            native_removeListenerAsync(this.nativeRef, listener);
        }

        private native void native_removeListenerAsync(long nativeRef, NativeBarcodeCheckListener listener);

        @Override
        public NativeWrappedFuture applySettingsWrapped(NativeBarcodeCheckSettings settings)
        {
            return native_applySettingsWrapped(this.nativeRef, settings);
        }

        private native NativeWrappedFuture native_applySettingsWrapped(long nativeRef, NativeBarcodeCheckSettings settings);

        @Override
        public void startAsync()
        {
            native_startAsync(this.nativeRef);
        }

        private native void native_startAsync(long nativeRef);

        @Override
        public void stopAsync()
        {
            native_stopAsync(this.nativeRef);
        }

        private native void native_stopAsync(long nativeRef);

        @Override
        public void pauseAsync()
        {
            native_pauseAsync(this.nativeRef);
        }

        private native void native_pauseAsync(long nativeRef);
    }
}
