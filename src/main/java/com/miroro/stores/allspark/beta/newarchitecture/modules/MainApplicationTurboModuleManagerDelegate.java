/*
 * Supplies TurboModules from the given packages, with its module lookup implemented natively
 * through a HybridData peer. The host hands React Native the nested Builder, which creates
 * instances with the context and package list. The app's native module library is loaded at most
 * once per process through a shared static flag.
 */
package com.miroro.stores.allspark.beta.newarchitecture.modules;

import com.facebook.jni.HybridData;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.List;

/**
 * Class responsible to load the TurboModules. This class has native methods and needs a
 * corresponding C++ implementation to work correctly.
 */
@SuppressWarnings("MultipleStatementsPerLine")
public class MainApplicationTurboModuleManagerDelegate
    extends ReactPackageTurboModuleManagerDelegate {

  /**
   * The flag is shared by all instances and set only after loadLibrary returns, so a load that
   * throws leaves it false and a later call tries again.
   */
  private static volatile boolean sIsSoLibraryLoaded;

  protected MainApplicationTurboModuleManagerDelegate(
      ReactApplicationContext reactApplicationContext, List<ReactPackage> packages) {
    super(reactApplicationContext, packages);
  }

  @Override
  protected native HybridData initHybrid();

  /**
   * Asks the native side whether it can create the module with this name.
   */
  native boolean canCreateTurboModule(String moduleName);

  public static class Builder
      extends com.facebook.react.ReactPackageTurboModuleManagerDelegate.Builder {
    @Override
    protected MainApplicationTurboModuleManagerDelegate build(
        ReactApplicationContext context, List<ReactPackage> packages) {
      return new MainApplicationTurboModuleManagerDelegate(context, packages);
    }
  }

  @Override
  protected synchronized void maybeLoadOtherSoLibraries() {
    if (!sIsSoLibraryLoaded) {
      // Loads the application's native module library only once.
      SoLoader.loadLibrary("allspark_appmodules");
      sIsSoLibraryLoaded = true;
    }
  }
}
