/*
 * Static native lookups that turn a JSON string into a TextHintPosition, IdLayoutStyle or
 * IdLayoutLineStyle value; they are the parsing side of the static methods in
 * NativeIdEnumSerializer. Because all three are static, no instance is needed. CppProxy only holds
 * and registers a native handle and adds no methods.
 */
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;
import com.belritra.datacapture.id.ui.TextHintPosition;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated()
public abstract class NativeIdEnumDeserializer {
    /**
     * The string is matched on the native side; Java checks nothing before the call.
     */
    public static native TextHintPosition textHintPositionFromJsonString(String value);

    public static native IdLayoutStyle idLayoutStyleFromJsonString(String value);

    public static native IdLayoutLineStyle idLayoutLineStyleFromJsonString(String value);

    @DjinniGenerated()
    public static final class CppProxy extends NativeIdEnumDeserializer
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);
    }
}
