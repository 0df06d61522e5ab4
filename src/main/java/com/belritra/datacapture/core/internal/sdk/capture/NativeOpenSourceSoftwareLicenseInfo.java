/*
 * Java side of a native license-info object: getLicenseText is implemented natively, and CppProxy
 * wraps a handle to a native instance.
 */
package com.belritra.datacapture.core.internal.sdk.capture;

import com.belritra.datacapture.internal.sdk.annotations.DjinniGenerated;
import com.snapchat.djinni.NativeObjectManager;

import java.util.concurrent.atomic.AtomicBoolean;

@DjinniGenerated
public abstract class NativeOpenSourceSoftwareLicenseInfo {
   public static native String getLicenseText();

   @DjinniGenerated
   public static final class CppProxy extends NativeOpenSourceSoftwareLicenseInfo {
      private final long nativeRef;
      private final AtomicBoolean destroyed = new AtomicBoolean(false);


      private CppProxy(long _nativeRef) {
         // A zero handle is rejected, so no proxy is built around a null native pointer.
         if(_nativeRef == 0L) {
            throw new RuntimeException("nativeRef is zero");
         } else {
            this.nativeRef = _nativeRef;
            // Registers the proxy with NativeObjectManager together with its handle, so the native
            // object can be released along with this proxy.
            NativeObjectManager.register(this, _nativeRef);
         }
      }

      public static native void nativeDestroy(long nativeRef);
   }
}
