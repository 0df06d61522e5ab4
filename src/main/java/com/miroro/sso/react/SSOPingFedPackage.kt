/*
 * Registers one native module, SSOPingFedModule, with React Native and no view managers; each call
 * to createNativeModules builds a new module instance from the given context.
 */
package com.miroro.sso.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.miroro.sso.react.module.SSOPingFedModule

class SSOPingFedPackage : ReactPackage {
    override fun createViewManagers(reactContext: ReactApplicationContext)= emptyList<ViewManager<*, *>>()

    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        return mutableListOf(SSOPingFedModule(reactContext))
    }
}
