/*
 * Registers WmVoiceTextModule with React Native under its NAME.
 */
package com.miroro.stores.voiceinteraction

import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class WmVoiceTextPackage: TurboReactPackage() {
  /**
   * Builds a new module only for the exact name "WmVoiceText"; any other name returns null.
   */
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return if (name == WmVoiceTextModule.NAME) WmVoiceTextModule(reactContext) else null
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      val moduleClass: Class<out NativeModule> = WmVoiceTextModule::class.java

      // Describes the module to the loader with positional flags; the last one, true, marks it as
      // a TurboModule.
      mapOf(
        WmVoiceTextModule.NAME to ReactModuleInfo(
          WmVoiceTextModule.NAME,
          moduleClass.name,
          false,
          false,
          false,
          true
        )
      )
    }
  }
}
