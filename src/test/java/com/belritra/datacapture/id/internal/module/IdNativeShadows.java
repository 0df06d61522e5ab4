package com.belritra.datacapture.id.internal.module;

import static org.mockito.Mockito.mock;

import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureContext;
import com.belritra.datacapture.core.internal.sdk.capture.NativeDataCaptureMode;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCapture;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureCreator;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureFeedback;
import com.belritra.datacapture.id.internal.module.capture.NativeIdCaptureListener;
import com.belritra.datacapture.id.internal.module.settings.NativeIdCaptureSettings;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifier;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierFuture;
import com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows for the ID module's static native factories, with a native ID capture mode
 * that keeps its listeners: the engine that reads frames is not there, so a test hands a captured
 * ID to {@link FakeNativeIdCapture#listeners} where the engine would. Use with
 * {@code @Config(instrumentedPackages = INSTRUMENTED, shadows = {Creator.class, Settings.class, Feedback.class})}.
 */
public final class IdNativeShadows {
    /** Instrumented so that the natives without a shadow (the AAMVA plugin's init) do nothing. */
    public static final String INSTRUMENTED_ID = "com.belritra.datacapture.id.internal.module";
    public static final String INSTRUMENTED_AAMVA = "com.belritra.datacapture.idaamvabarcodeverification";

    private IdNativeShadows() {}

    public static final class FakeNativeIdCapture extends NativeIdCapture {
        public final List<NativeIdCaptureListener> listeners = new CopyOnWriteArrayList<>();
        public final NativeIdCaptureSettings settings;
        private final NativeDataCaptureMode mode = new NativeDataCaptureMode();
        private final NativeDataCaptureContext context;
        private boolean enabled = true;
        public NativeIdCaptureFeedback feedback;

        FakeNativeIdCapture(NativeDataCaptureContext context, NativeIdCaptureSettings settings) {
            this.context = context;
            this.settings = settings;
        }

        @Override public boolean isEnabled() { return enabled; }
        @Override public void setEnabled(boolean enabled) { this.enabled = enabled; }
        @Override public boolean isAttachedToContext() { return context != null; }
        @Override public NativeDataCaptureMode asDataCaptureMode() { return mode; }
        @Override public NativeDataCaptureContext getContext() { return context; }
        @Override public void addListenerAsync(NativeIdCaptureListener listener) { listeners.add(listener); }
        @Override public void removeListenerAsync(NativeIdCaptureListener listener) { listeners.remove(listener); }
        @Override public void setFeedback(NativeIdCaptureFeedback feedback) { this.feedback = feedback; }
        @Override public void applySettings(NativeIdCaptureSettings settings, NativeIdCaptureBackend backend) {}
        @Override public void reset() {}
    }

    @Implements(NativeIdCaptureCreator.class)
    public static class Creator {
        @Implementation
        protected static NativeIdCapture create(NativeDataCaptureContext context, NativeIdCaptureBackend backend,
                NativeIdCaptureSettings settings, NativeIdCaptureImageHighlighter highlighter) {
            return new FakeNativeIdCapture(context, settings);
        }
    }

    @Implements(NativeIdCaptureSettings.class)
    public static class Settings {
        @Implementation
        protected static NativeIdCaptureSettings create() {
            return mock(NativeIdCaptureSettings.class);
        }
    }

    @Implements(NativeIdCaptureFeedback.class)
    public static class Feedback {
        @Implementation
        protected static NativeIdCaptureFeedback create() {
            return mock(NativeIdCaptureFeedback.class);
        }
    }

    /** The AAMVA verifier answers each verification at once with {@link #response}. */
    @Implements(NativeAamvaBarcodeVerifier.class)
    public static class AamvaVerifier {
        public static NativeAamvaBarcodeVerifierResponse response;

        @Implementation
        protected static NativeAamvaBarcodeVerifier create(NativeDataCaptureContext context) {
            return new NativeAamvaBarcodeVerifier() {
                @Override
                public NativeAamvaBarcodeVerifierFuture verifyWrapped(com.belritra.datacapture.id.internal.module.data.NativeCapturedId capturedId) {
                    NativeAamvaBarcodeVerifierResponse answer = response;
                    return new NativeAamvaBarcodeVerifierFuture() {
                        @Override
                        public void then(com.belritra.datacapture.id.internal.module.verification.NativeAamvaBarcodeVerifierCallable callable) {
                            callable.run(answer);
                        }
                    };
                }
            };
        }
    }
}
