/*
 * Hands React Native one native module and no view managers.
 */
package com.miroro.ptt.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** Registers the "WMPTT" push-to-talk module. */
public class PttPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Takes the module from PttModule.getInstance with this context instead of constructing
        // one here.
        return Collections.singletonList(PttModule.getInstance(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No view managers; the returned list is empty and immutable.
        return Collections.emptyList();
    }
}
