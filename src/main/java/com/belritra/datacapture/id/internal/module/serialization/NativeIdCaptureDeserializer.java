/*
 * Reads ID capture settings, modes and overlays from JSON, and applies further JSON to ones that
 * already exist, by calling into a native object. The abstract class declares the API and the
 * static create builds an instance around a NativeIdCaptureDeserializerHelper. CppProxy implements
 * each method by passing its stored handle and the arguments to a matching private native method,
 * so the proxy holds no deserialization state of its own. Settings need only JSON, a new mode also
 * needs a NativeDataCaptureContext, and an overlay needs an existing NativeIdCapture, so a mode
 * has to be read before its overlay.
 */
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.core.internal.module.serialization.NativeDataCaptureModeDeserializer;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.json.NativeJsonValue;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.ui.NativeIdCaptureOverlay;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated()
public abstract class NativeIdCaptureDeserializer {
    /**
     * Only the create path takes a context; the update variant takes the mode to change in place
     * of the context.
     */
    public abstract NativeIdCapture idCaptureFromJson(NativeDataCaptureContext context, NativeJsonValue jsonValue);

    public abstract NativeIdCapture updateIdCaptureFromJson(NativeIdCapture idCapture, NativeJsonValue jsonValue);

    public abstract NativeIdCaptureSettings settingsFromJson(NativeJsonValue jsonValue);

    public abstract NativeIdCaptureSettings updateSettingsFromJson(NativeIdCaptureSettings settings, NativeJsonValue jsonValue);

    /**
     * Requires a mode object, so call idCaptureFromJson (or obtain a mode some other way) before
     * reading the overlay.
     */
    public abstract NativeIdCaptureOverlay idCaptureOverlayFromJson(NativeIdCapture idCapture, NativeJsonValue jsonValue);

    public abstract NativeIdCaptureOverlay updateIdCaptureOverlayFromJson(NativeIdCaptureOverlay idCaptureOverlay, NativeJsonValue jsonValue);

    /**
     * Obtain the deserializer helper.
     */
    public abstract NativeIdCaptureDeserializerHelper getHelper();

    /**
     * Set a listener for deserialization events.
     */
    public abstract void setListener(NativeIdCaptureDeserializerListener listener);

    /**
     * Obtain warnings encountered during deserialization.
     */
    public abstract ArrayList<String> getWarnings();

    /**
     * Hands this object out as the core module's mode deserializer type, for code that only
     * accepts that type.
     */
    public abstract NativeDataCaptureModeDeserializer asDataCaptureModeDeserializer();

    /**
     * Static native factory. NativeIdCaptureDeserializerHelper is abstract, so the caller passes
     * its own subclass.
     */
    public static native NativeIdCaptureDeserializer create(NativeIdCaptureDeserializerHelper helper);

    @DjinniGenerated()
    public static final class CppProxy extends NativeIdCaptureDeserializer
    {
        /**
         * Native handle. It is set once, checked to be non-zero, and passed as the first argument
         * of every native call below.
         */
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so Java callers cannot build a proxy; instances are made from native code. A
         * zero handle throws RuntimeException before registration. Registering with
         * NativeObjectManager ties the release of the native object to this proxy's lifetime.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        @Override
        public NativeDataCaptureModeDeserializer asDataCaptureModeDeserializer()
        {
            // Every override in this class has this shape: pass this.nativeRef and the arguments
            // on unchanged, and return the native result as it comes.
            return native_asDataCaptureModeDeserializer(this.nativeRef);
        }
        private native NativeDataCaptureModeDeserializer native_asDataCaptureModeDeserializer(long _nativeRef);

        @Override
        public NativeIdCapture idCaptureFromJson(NativeDataCaptureContext context, NativeJsonValue jsonValue)
        {
            return native_idCaptureFromJson(this.nativeRef, context, jsonValue);
        }
        private native NativeIdCapture native_idCaptureFromJson(long _nativeRef, NativeDataCaptureContext context, NativeJsonValue jsonValue);

        @Override
        public NativeIdCapture updateIdCaptureFromJson(NativeIdCapture idCapture, NativeJsonValue jsonValue)
        {
            return native_updateIdCaptureFromJson(this.nativeRef, idCapture, jsonValue);
        }
        private native NativeIdCapture native_updateIdCaptureFromJson(long _nativeRef, NativeIdCapture idCapture, NativeJsonValue jsonValue);

        @Override
        public NativeIdCaptureSettings settingsFromJson(NativeJsonValue jsonValue)
        {
            return native_settingsFromJson(this.nativeRef, jsonValue);
        }
        private native NativeIdCaptureSettings native_settingsFromJson(long _nativeRef, NativeJsonValue jsonValue);

        @Override
        public NativeIdCaptureSettings updateSettingsFromJson(NativeIdCaptureSettings settings, NativeJsonValue jsonValue)
        {
            return native_updateSettingsFromJson(this.nativeRef, settings, jsonValue);
        }
        private native NativeIdCaptureSettings native_updateSettingsFromJson(long _nativeRef, NativeIdCaptureSettings settings, NativeJsonValue jsonValue);

        @Override
        public NativeIdCaptureOverlay idCaptureOverlayFromJson(NativeIdCapture idCapture, NativeJsonValue jsonValue)
        {
            return native_idCaptureOverlayFromJson(this.nativeRef, idCapture, jsonValue);
        }
        private native NativeIdCaptureOverlay native_idCaptureOverlayFromJson(long _nativeRef, NativeIdCapture idCapture, NativeJsonValue jsonValue);

        @Override
        public NativeIdCaptureOverlay updateIdCaptureOverlayFromJson(NativeIdCaptureOverlay idCaptureOverlay, NativeJsonValue jsonValue)
        {
            return native_updateIdCaptureOverlayFromJson(this.nativeRef, idCaptureOverlay, jsonValue);
        }
        private native NativeIdCaptureOverlay native_updateIdCaptureOverlayFromJson(long _nativeRef, NativeIdCaptureOverlay idCaptureOverlay, NativeJsonValue jsonValue);

        @Override
        public NativeIdCaptureDeserializerHelper getHelper()
        {
            return native_getHelper(this.nativeRef);
        }
        private native NativeIdCaptureDeserializerHelper native_getHelper(long _nativeRef);

        @Override
        public void setListener(NativeIdCaptureDeserializerListener listener)
        {
            // The listener goes straight to native code; the proxy keeps no Java field for it.
            native_setListener(this.nativeRef, listener);
        }
        private native void native_setListener(long _nativeRef, NativeIdCaptureDeserializerListener listener);

        @Override
        public ArrayList<String> getWarnings()
        {
            // Returns the list that native code produces; nothing in Java clears it or adds to it.
            return native_getWarnings(this.nativeRef);
        }
        private native ArrayList<String> native_getWarnings(long _nativeRef);

        /**
         * Static and taking a raw handle, so the release can run without a live proxy instance.
         */
        public static native void nativeDestroy(long nativeRef);
    }
}
