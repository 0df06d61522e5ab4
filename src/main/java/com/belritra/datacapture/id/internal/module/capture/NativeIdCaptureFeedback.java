/*
 * Maps capture outcomes to feedback. registerFeedbackForAction binds a NativeFeedback to an
 * action, and emit triggers feedback for a given action. The static create makes a native
 * instance, wrapped by CppProxy, which forwards both calls with its handle.
 * NativeIdCapture.setFeedback installs the result on a mode.
 */
package com.belritra.datacapture.id.internal.module.capture;

import com.belritra.datacapture.core.internal.sdk.capture.NativeFeedback;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureFeedback {

    public abstract void emit(NativeIdCaptureFeedbackAction action);

    /**
     * Takes the feedback first and the action second. This wrapper does no check for an action
     * that is registered twice; the native side decides what happens.
     */
    public abstract void registerFeedbackForAction(NativeFeedback feedback,
                                                   NativeIdCaptureFeedbackAction action);

    public static native NativeIdCaptureFeedback create();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureFeedback {

        /**
         * Native handle passed to both forwarding calls; it is fixed at construction.
         */
        private final long nativeRef;

        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private and zero-checked, so only native code supplies the handle, and a null one fails
         * immediately with a RuntimeException instead of reaching native_emit.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }

            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        @Override
        public void emit(NativeIdCaptureFeedbackAction action) {
            native_emit(this.nativeRef, action);
        }

        @Override
        public void registerFeedbackForAction(NativeFeedback feedback,
                                              NativeIdCaptureFeedbackAction action) {
            native_registerFeedbackForAction(this.nativeRef, feedback, action);
        }

        private native void native_emit(long nativeRef,
                                        NativeIdCaptureFeedbackAction action);

        private native void native_registerFeedbackForAction(long nativeRef,
                                                             NativeFeedback feedback,
                                                             NativeIdCaptureFeedbackAction action);

        /**
         * Static release entry called with the saved handle once the proxy is no longer used.
         */
        public static native void nativeDestroy(long nativeRef);

    }
}
