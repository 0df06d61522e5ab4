/*
 * Registers this library with React Native: createNativeModules hands back one MileRaModule and
 * createViewManagers one MapViewManager, each built with the given context.
 */
package com.milera

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MileRaPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    return listOf(MileRaModule(reactContext))
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<MapViewManager> {
    return listOf(MapViewManager(reactContext))
  }
}
