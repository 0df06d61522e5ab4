/*
 * Builds the Dagger CoreComponent from an Application and lets it fill this object's injected
 * Android injector and worker factory. The accessors work only after initialize has run. Before
 * then, the two explicit checks throw a plain Exception.
 */
package com.miroro.ssmp.platform.core

import android.app.Application
import android.util.Log
import androidx.work.Configuration
import com.miroro.ssmp.platform.core.di.CoreComponent
import com.miroro.ssmp.platform.core.di.CoreModule
import com.miroro.ssmp.platform.core.di.DaggerCoreComponent
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

class PlatformCore {

    @Inject
    lateinit var appDispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var workerFactory: CoreWorkerFactory

    private lateinit var component: CoreComponent

    /**
     * Reads the lateinit field directly, so a call before initialize throws Kotlin's
     * UninitializedPropertyAccessException instead of the message the other accessors use.
     */
    fun androidInjector(): AndroidInjector<*> {
        return appDispatchingAndroidInjector
    }

    fun initialize(application: Application) {
        component =
            DaggerCoreComponent
                .builder()
                .coreModule(CoreModule(application))
                .build()

        // Fills the @Inject fields above; androidInjector and workManagerConfiguration depend on
        // this step.
        component.inject(this)
    }

    fun workManagerConfiguration(): Configuration {
        if (!this::workerFactory.isInitialized) {
            throw Exception("Platform core has not been initialized.")
        }

        // Each call builds a new Configuration that logs at INFO and above and creates workers
        // through the injected factory.
        return Configuration
            .Builder()
            .setMinimumLoggingLevel(Log.INFO)
            .setWorkerFactory(workerFactory)
            .build()
    }

    fun coreComponent(): CoreComponent {
        if (!this::component.isInitialized) {
            throw Exception("Platform core has not been initialized.")
        }
        return component
    }
}
