package com.velnevia

import android.content.Context
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.velnevia.di.DaggerVizpickShellComponent
import com.velnevia.di.VizpickShellComponent
import com.miroro.ssmp.platform.core.helpers.PlatformCoreProvider

class WmVizpickShellPackage : ReactPackage {
    // Hold the reference of the component to be accessed by other modules
    lateinit var vizpickShellComponent: VizpickShellComponent

    /**
     * initialize must run before inject. If the application context is not a PlatformCoreProvider,
     * the component stays unset and inject throws UninitializedPropertyAccessException.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Initialize dagger dependencies
        initialize(reactContext)
        val module = WmVizpickShellModule(reactContext)
        // Injecting the dependencies into the module
        vizpickShellComponent.inject(module)
        return listOf(module)
    }

    /**
     * This package supplies no view managers. The call only makes sure the component exists
     * whichever factory React Native calls first.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // Initialize dagger dependencies
        initialize(reactContext)
        return emptyList()
    }

    // Initializing the dependencies for the current class and other classes
    fun initialize(reactContext: ReactApplicationContext) {
        val appContext: Context? = reactContext.applicationContext

        // The unlocked check skips the lock once the component exists. The check is repeated
        // inside the lock so that two threads racing here build the component only once. If the
        // context is not a PlatformCoreProvider, nothing is built.
        if (appContext != null && appContext is PlatformCoreProvider && !::vizpickShellComponent.isInitialized) {
            synchronized(this) {
                if (!::vizpickShellComponent.isInitialized) {
                    vizpickShellComponent = DaggerVizpickShellComponent.builder()
                        .coreComponent((appContext).coreComponent())
                        .build()
                }
            }
        }
    }

}
