/*
 * Registers the NFC module with React Native. getModule creates the module only for its exact name
 * and returns null for any other name. The info provider lists that single module under the same
 * name.
 */
package com.zalnolor

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class ZalnoLorPackage : BaseReactPackage() {

    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        return if (name == RnNativeAndroidNFCModule.NAME)
            RnNativeAndroidNFCModule(reactContext)
        else
            null

    }


    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        return ReactModuleInfoProvider {
            val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
            moduleInfos[RnNativeAndroidNFCModule.NAME] = ReactModuleInfo(
            RnNativeAndroidNFCModule.NAME,
            RnNativeAndroidNFCModule.NAME,
            false, false, false, false,
                true
            )
            moduleInfos
        }
    }
}
