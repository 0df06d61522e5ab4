/*
 * Registers this library's native code with the React Native bridge. It supplies no view managers
 * and exactly four native modules, each obtained through its class's getInstance call with the
 * bridge's application context.
 */
package com.miroro.calling

import android.util.Log
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ViewManager

class WmWebexSdkPackage : ReactPackage {
    val TAG = "WmWebexSdkPackage"

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList<ViewManager<*, *>>()
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule?> {
        Log.d(TAG, "[WmWebexSdkPackage] createNativeModules triggered")
        // Two of the getInstance calls take an extra true argument. The list's element type is
        // nullable, so the returned list accepts whatever each getInstance call yields.
        return listOf<ReactContextBaseJavaModule?>(
            CallingImplementationModule.getInstance(reactContext, true),
            CallNotificationModule.getInstance(reactContext),
            CallConnectionModule.getInstance(reactContext, true),
            NativeStateManagerModule.getInstance(reactContext)
        )
    }
}
