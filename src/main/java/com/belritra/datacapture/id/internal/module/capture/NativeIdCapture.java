/*
 * Presents a capture mode that lives on the native side. The abstract class lists its operations,
 * and the nested CppProxy implements each one by passing its stored native handle and the
 * arguments to a matching native_ method. NativeIdCaptureCreator.create builds a mode from a
 * context, backend, settings and highlighter. Listeners receive captured and rejected IDs,
 * setFeedback installs the actions to emit, and applySettings replaces settings and backend in one
 * call. The proxy holds no Java state beyond the handle, so enabled state, listeners and context
 * live natively.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.id.internal.module.NativeIdCaptureBackend;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCapture {

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract boolean isAttachedToContext();

    /**
     * Gives the same native mode as the generic capture mode type that core context code works
     * with.
     */
    public abstract NativeDataCaptureMode asDataCaptureMode();

    public abstract NativeDataCaptureContext getContext();

    /**
     * Only hands the listener to native code; this wrapper keeps no Java list of listeners.
     */
    public abstract void addListenerAsync(NativeIdCaptureListener listener);

    public abstract void removeListenerAsync(NativeIdCaptureListener listener);

    public abstract void setFeedback(NativeIdCaptureFeedback feedback);

    /**
     * Settings and backend cross to native code in a single call, so both are replaced in one step
     * rather than through two separate calls.
     */
    public abstract void applySettings(NativeIdCaptureSettings settings,
                                       NativeIdCaptureBackend backend);

    public abstract void reset();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCapture {

        /**
         * Handle to the native mode; it never changes after construction, so every call on this
         * proxy reaches the same native instance.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so proxies come only from native code. A zero handle fails here with a
         * RuntimeException instead of crashing at the first forwarded call. Registration hands
         * cleanup of the native object to NativeObjectManager.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        @Override
        public boolean isEnabled() {
            return native_isEnabled(this.nativeRef);

        }

        @Override
        public void setEnabled(boolean enabled) {
            native_setEnabled(this.nativeRef, enabled);
        }

        @Override
        public boolean isAttachedToContext() {
            return native_isAttachedToContext(this.nativeRef);
        }

        @Override
        public NativeDataCaptureMode asDataCaptureMode() {
            return native_asDataCaptureMode(this.nativeRef);
        }

        @Override
        public NativeDataCaptureContext getContext() {
            return native_getContext(this.nativeRef);
        }


        @Override
        public void addListenerAsync(NativeIdCaptureListener listener) {
            native_addListenerAsync(this.nativeRef, listener);
        }

        @Override
        public void removeListenerAsync(NativeIdCaptureListener listener) {
            native_removeListenerAsync(this.nativeRef, listener);
        }

        @Override
        public void setFeedback(NativeIdCaptureFeedback feedback) {
            native_setFeedback(this.nativeRef, feedback);
        }

        @Override
        public void applySettings(NativeIdCaptureSettings settings,
                                  NativeIdCaptureBackend backend) {
            native_applySettings(this.nativeRef, settings, backend);
        }

        @Override
        public void reset() {
            native_reset(this.nativeRef);
        }

        /**
         * Each native_ method takes the handle explicitly because that handle is the native side's
         * only link from the call back to its instance.
         */
        private native boolean native_isEnabled(long nativeRef);

        private native void native_setEnabled(long nativeRef,
                                              boolean enabled);

        private native boolean native_isAttachedToContext(long nativeRef);

        private native NativeDataCaptureMode native_asDataCaptureMode(long nativeRef);

        private native NativeDataCaptureContext native_getContext(long nativeRef);

        private native void native_addListenerAsync(long nativeRef,
                                                    NativeIdCaptureListener listener);

        private native void native_removeListenerAsync(long nativeRef,
                                                       NativeIdCaptureListener listener);

        private native void native_setFeedback(long nativeRef,
                                               NativeIdCaptureFeedback feedback);

        private native void native_applySettings(long nativeRef,
                                                 NativeIdCaptureSettings settings,
                                                 NativeIdCaptureBackend backend);

        private native void native_reset(long nativeRef);

        /**
         * Static, so NativeObjectManager can free the native object using only the saved handle
         * after this proxy is gone.
         */
        public static native void nativeDestroy(long nativeRef);

    }
}
