/*
 * Static native conversions from TextHintPosition, IdLayoutStyle and IdLayoutLineStyle values to
 * their string form; they are the counterpart of the FromJsonString methods in
 * NativeIdEnumDeserializer. Being static, they need no instance. The nested CppProxy carries only
 * handle registration and nativeDestroy.
 */
package com.belritra.datacapture.id.internal.module.serialization;

import com.belritra.datacapture.id.ui.IdLayoutLineStyle;
import com.belritra.datacapture.id.ui.IdLayoutStyle;
import com.belritra.datacapture.id.ui.TextHintPosition;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated()
public abstract class NativeIdEnumSerializer {
    /**
     * The string format is chosen natively; the matching parser is
     * NativeIdEnumDeserializer.textHintPositionFromJsonString.
     */
    public static native String textHintPositionToString(TextHintPosition value);

    public static native String idLayoutStyleToString(IdLayoutStyle value);

    public static native String idLayoutLineStyleToString(IdLayoutLineStyle value);

    @DjinniGenerated()
    public static final class CppProxy extends NativeIdEnumSerializer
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
