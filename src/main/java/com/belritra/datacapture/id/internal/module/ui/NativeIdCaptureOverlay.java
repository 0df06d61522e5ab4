/*
 * Declares the Java side of an ID-capture overlay whose settings live entirely in native code.
 * Each getter and setter pair reads or writes one visual setting: layout style, line style, text
 * hint position and visibility, three brushes, or front and back hint text. An overlay is obtained
 * from the static native create, which takes a NativeIdCapture. The static default methods return
 * starting values from native code without needing an instance. CppProxy keeps only a nonzero
 * native handle and passes it to every private native method, so no overlay setting is cached in
 * Java.
 */
package com.belritra.datacapture.id.internal.module.ui;

import com.belritra.datacapture.core.internal.sdk.ui.overlay.NativeDataCaptureOverlay;
import com.belritra.datacapture.core.internal.sdk.ui.style.NativeBrush;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;
import com.belritra.datacapture.id.ui.TextHintPosition;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeIdCaptureOverlay {

    /**
     * Converts to the general NativeDataCaptureOverlay type by asking native code; this class does
     * not extend that type, so a Java cast cannot take the place of this call.
     */
    public abstract NativeDataCaptureOverlay asDataCaptureOverlay();

    /**
     * The setter and getter pairs carry no Java state. A value passed to a setter shows up in a
     * later getter only because both calls reach the same native object through the proxy's
     * handle.
     */
    public abstract void setIdLayoutStyle(IdLayoutStyle style);

    public abstract IdLayoutStyle getIdLayoutStyle();

    public abstract void setIdLayoutLineStyle(IdLayoutLineStyle style);

    public abstract IdLayoutLineStyle getIdLayoutLineStyle();

    public abstract void setTextHintPosition(TextHintPosition position);

    public abstract TextHintPosition getTextHintPosition();

    public abstract void setShowTextHints(boolean showTextHints);

    public abstract boolean getShowTextHints();

    /**
     * The three brushes are set and read independently. No Java code here checks a brush for null
     * before it is passed to native code.
     */
    public abstract void setLocalizedBrush(NativeBrush brush);

    public abstract NativeBrush getLocalizedBrush();

    public abstract void setRejectedBrush(NativeBrush brush);

    public abstract NativeBrush getRejectedBrush();

    public abstract void setCapturedBrush(NativeBrush brush);

    public abstract NativeBrush getCapturedBrush();

    /**
     * This class declares no getter for either hint text, so a caller that needs the current front
     * or back text must keep its own copy.
     */
    public abstract void setFrontSideTextHint(String text);

    public abstract void setBackSideTextHint(String text);

    /**
     * Builds the overlay in native code for the given NativeIdCapture. The returned object is
     * whatever native code constructs; CppProxy is the only subclass declared here.
     */
    public static native NativeIdCaptureOverlay create(NativeIdCapture idCapture);

    /**
     * The static defaults need no overlay instance. They can seed settings before create is
     * called, or restore a setting by passing the default back to the matching setter.
     */
    public static native IdLayoutStyle defaultIdLayoutStyle();

    public static native IdLayoutLineStyle defaultIdLayoutLineStyle();

    public static native NativeBrush defaultLocalizedBrush();

    public static native NativeBrush defaultRejectedBrush();

    public static native NativeBrush defaultCapturedBrush();

    /**
     * Proxy for one native overlay; its constructor is private, so instances are made inside this
     * class or from native code rather than by other Java classes.
     */
    @DjinniGenerated
    public static final class CppProxy extends NativeIdCaptureOverlay {
        /**
         * Opaque handle to the native overlay. It is fixed for the proxy's lifetime and is the
         * first argument of every native_ call.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so every constructed proxy holds
            // a nonzero handle and no native_ call receives zero from here.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            // Registers the proxy together with its handle in Djinni's NativeObjectManager, which
            // ties the release of the native object to the lifetime of this Java object.
            NativeObjectManager.register(this, nativeRef);
        }
        /**
         * Static and keyed only by the handle, so it can be invoked without a live proxy instance.
         */
        public static native void nativeDestroy(long nativeRef);

        @Override
        public NativeDataCaptureOverlay asDataCaptureOverlay() {
            // Every override follows this pattern: pass this proxy's handle and the caller's
            // arguments to the matching private native method, and return its result unchanged.
            return native_asDataCaptureOverlay(this.nativeRef);
        }
        private native NativeDataCaptureOverlay native_asDataCaptureOverlay(long _nativeRef);

        @Override
        public void setIdLayoutStyle(IdLayoutStyle style) {
            native_setIdLayoutStyle(this.nativeRef, style);
        }
        private native void native_setIdLayoutStyle(long _nativeRef, IdLayoutStyle style);

        @Override
        public IdLayoutStyle getIdLayoutStyle() {
            return native_getIdLayoutStyle(this.nativeRef);
        }
        private native IdLayoutStyle native_getIdLayoutStyle(long _nativeRef);

        @Override
        public void setIdLayoutLineStyle(IdLayoutLineStyle style) {
            native_setIdLayoutLineStyle(this.nativeRef, style);
        }
        private native void native_setIdLayoutLineStyle(long _nativeRef, IdLayoutLineStyle style);

        @Override
        public IdLayoutLineStyle getIdLayoutLineStyle() {
            return native_getIdLayoutLineStyle(this.nativeRef);
        }
        private native IdLayoutLineStyle native_getIdLayoutLineStyle(long _nativeRef);

        @Override
        public void setTextHintPosition(TextHintPosition position) {
            native_setTextHintPosition(this.nativeRef, position);
        }
        private native void native_setTextHintPosition(long _nativeRef, TextHintPosition position);

        @Override
        public TextHintPosition getTextHintPosition() {
            return native_getTextHintPosition(this.nativeRef);
        }
        private native TextHintPosition native_getTextHintPosition(long _nativeRef);

        @Override
        public void setShowTextHints(boolean showTextHints) {
            native_setShowTextHints(this.nativeRef, showTextHints);
        }
        private native void native_setShowTextHints(long _nativeRef, boolean showTextHints);

        @Override
        public boolean getShowTextHints() {
            return native_getShowTextHints(this.nativeRef);
        }
        private native boolean native_getShowTextHints(long _nativeRef);

        @Override
        public void setLocalizedBrush(NativeBrush brush) {
            native_setLocalizedBrush(this.nativeRef, brush);
        }
        private native void native_setLocalizedBrush(long _nativeRef, NativeBrush brush);

        @Override
        public NativeBrush getLocalizedBrush() {
            return native_getLocalizedBrush(this.nativeRef);
        }
        private native NativeBrush native_getLocalizedBrush(long _nativeRef);

        @Override
        public void setRejectedBrush(NativeBrush brush) {
            native_setRejectedBrush(this.nativeRef, brush);
        }
        private native void native_setRejectedBrush(long _nativeRef, NativeBrush brush);

        @Override
        public NativeBrush getRejectedBrush() {
            return native_getRejectedBrush(this.nativeRef);
        }
        private native NativeBrush native_getRejectedBrush(long _nativeRef);

        @Override
        public void setCapturedBrush(NativeBrush brush) {
            native_setCapturedBrush(this.nativeRef, brush);
        }
        private native void native_setCapturedBrush(long _nativeRef, NativeBrush brush);

        @Override
        public NativeBrush getCapturedBrush() {
            return native_getCapturedBrush(this.nativeRef);
        }
        private native NativeBrush native_getCapturedBrush(long _nativeRef);

        @Override
        public void setFrontSideTextHint(String text) {
            native_setFrontSideTextHint(this.nativeRef, text);
        }
        private native void native_setFrontSideTextHint(long _nativeRef, String text);

        @Override
        public void setBackSideTextHint(String text) {
            native_setBackSideTextHint(this.nativeRef, text);
        }
        private native void native_setBackSideTextHint(long _nativeRef, String text);
    }
}
