/*
 * Gives React Native one module and no view managers.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers the RNSumoSdk module with React Native.
 */
public class RNSumoSdkPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new RNSumoSdkModule bound to the given context.
        return Collections.singletonList(new RNSumoSdkModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Collections.emptyList is immutable, so no managers can be added to it.
        return Collections.emptyList();
    }
}
