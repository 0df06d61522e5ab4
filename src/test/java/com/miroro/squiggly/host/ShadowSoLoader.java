/*
 * ShadowSoLoader turns every SoLoader.init overload into an initialization of NativeLoader. It
 * turns every loadLibrary call into a success that loads nothing.
 */
package com.miroro.squiggly.host;

import android.content.Context;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.ExternalSoMapping;
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate;
import com.facebook.soloader.nativeloader.NativeLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow: React Native's JNI libraries can't load on a JVM, so SoLoader loads nothing and
 * reports success (as SoLoader does, init also answers NativeLoader's requests); the classes whose
 * natives would run are instrumented or shadowed beside this one.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {
  @Implementation
  protected static void init(Context context, ExternalSoMapping mapping) {
    // NativeLoader's loadLibrary throws until it has a delegate; initIfUninitialized keeps a
    // delegate set by an earlier test or init call, and this one sends requests back to
    // SoLoader.loadLibrary, answered below.
    NativeLoader.initIfUninitialized(new NativeLoaderToSoLoaderDelegate());
  }

  @Implementation
  protected static void init(Context context, int flags) {
    NativeLoader.initIfUninitialized(new NativeLoaderToSoLoaderDelegate());
  }

  @Implementation
  protected static void init(Context context, boolean nativeExopackage) {
    NativeLoader.initIfUninitialized(new NativeLoaderToSoLoaderDelegate());
  }

  @Implementation
  protected static boolean loadLibrary(String name) {
    // Returns true without loading anything, so callers go on as if the library were present.
    return true;
  }

  @Implementation
  protected static boolean loadLibrary(String name, int flags) {
    return true;
  }
}
