/*
 * React Native passes the application context to createNativeModules, and each call builds a new
 * ReactNativeSumoSdkModule bound to that context. createViewManagers always returns an empty list.
 */
package com.miroro.sumo.rn.sdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Registers the "Sumo" module with React Native; it has no views.
 */
class ReactNativeSumoSdkPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
    listOf(ReactNativeSumoSdkModule(reactContext))

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
