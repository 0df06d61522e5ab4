/*
 * Java handle for native image storage of one captured ID: a single face image, plus a cropped
 * document image and a NativeFrameData frame for each IdSide. The abstract class defines the
 * getters and setters, create builds the native object, and CppProxy forwards each call with its
 * native reference. Images set for one side are read back by passing the same IdSide value.
 */
package com.belritra.datacapture.id.internal.module.data;

import com.belritra.datacapture.core.internal.sdk.data.NativeFrameData;
import com.belritra.datacapture.id.data.IdSide;
import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

@DjinniGenerated
public abstract class NativeIdImages {
    /**
     * The face is one byte array with no side key, unlike the cropped document and frame below.
     */
    public abstract byte[] getFace();
    public abstract void setFace(byte[] face);

    public abstract byte[] getCroppedDocument(IdSide side);
    public abstract void setCroppedDocument(IdSide side, byte[] croppedDocument);

    public abstract NativeFrameData getFrame(IdSide side);
    public abstract void setFrame(IdSide side, NativeFrameData frame);

    public static native NativeIdImages create();

    @DjinniGenerated
    public static final class CppProxy extends NativeIdImages {
        /**
         * Handle of the native object; the constructor check keeps it nonzero, and it stays the
         * same for the proxy's whole life.
         */
        private final long nativeRef;

        private final java.util.concurrent.atomic.AtomicBoolean destroyed = new java.util.concurrent.atomic.AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
            NativeObjectManager.register(this, nativeRef);
        }

        public static native void nativeDestroy(long nativeRef);

        private native byte[] native_getFace(long _nativeRef);

        public byte[] getFace() {
            return native_getFace(this.nativeRef);
        }

        private native void native_setFace(long _nativeRef, byte[] face);

        public void setFace(byte[] face) {
            native_setFace(this.nativeRef, face);
        }

        private native byte[] native_getCroppedDocument(long _nativeRef, IdSide side);

        /**
         * The side argument goes unchanged to native code, which picks the stored image for that
         * side.
         */
        public byte[] getCroppedDocument(IdSide side) {
            return native_getCroppedDocument(this.nativeRef, side);
        }

        private native void native_setCroppedDocument(long _nativeRef, IdSide side, byte[] croppedDocument);

        public void setCroppedDocument(IdSide side, byte[] croppedDocument) {
            native_setCroppedDocument(this.nativeRef, side, croppedDocument);
        }

        private native NativeFrameData native_getFrame(long _nativeRef, IdSide side);

        public NativeFrameData getFrame(IdSide side) {
            return native_getFrame(this.nativeRef, side);
        }

        private native void native_setFrame(long _nativeRef, IdSide side, NativeFrameData frame);

        public void setFrame(IdSide side, NativeFrameData frame) {
            native_setFrame(this.nativeRef, side, frame);
        }
    }
}
