/*
 * Registers the SDK's native module with React Native as a TurboModule package. The runtime asks
 * getReactModuleInfoProvider for metadata under the module's name, then calls getModule with that
 * name to build the instance. No view managers are supplied.
 */
package com.dalvario.liveaccesssdk;

import androidx.annotation.Nullable;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveAccessSdkPackage extends TurboReactPackage {

  @Nullable
  @Override
  public NativeModule getModule(String name, ReactApplicationContext reactContext) {
    // Returns a new module for the registered name. Any other name gets null, which tells the
    // runtime this package does not provide it.
    if (name.equals(LiveAccessSdkModule.NAME)) {
      return new LiveAccessSdkModule(reactContext);
    } else {
      return null;
    }
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public ReactModuleInfoProvider getReactModuleInfoProvider() {
    // The metadata marks the module as a TurboModule with constants and lazy creation. Its name
    // must match the one checked in getModule, or lookup finds nothing.
    return () -> {
      final Map<String, ReactModuleInfo> moduleInfos = new HashMap<>();
      moduleInfos.put(
          LiveAccessSdkModule.NAME,
          new ReactModuleInfo(
              LiveAccessSdkModule.NAME,
              LiveAccessSdkModule.class.getName(),
              false, // canOverrideExistingModule
              false, // needsEagerInit
              true, // hasConstants
              false, // isCxxModule
              true // isTurboModule
      ));
      return moduleInfos;
    };
  }
}
