/*
 * Binds the app's native component registry to a Fabric ComponentFactory through a HybridData
 * peer. register creates that peer, and the class's native library is loaded beforehand.
 */
package com.miroro.stores.allspark.beta.newarchitecture.components;

import com.facebook.jni.HybridData;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.soloader.SoLoader;

public class MainComponentsRegistry {

  static {
    // The static block runs once when the class is initialised, so the library is loaded before
    // initHybrid can run.
    SoLoader.loadLibrary("fabricjni");
  }

  private final HybridData mHybridData;

  private native HybridData initHybrid(ComponentFactory componentFactory);

  private MainComponentsRegistry(ComponentFactory componentFactory) {
    mHybridData = initHybrid(componentFactory);
  }

  public static MainComponentsRegistry register(ComponentFactory componentFactory) {
    return new MainComponentsRegistry(componentFactory);
  }
}
