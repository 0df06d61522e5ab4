/*
 * Contract that PlatformCoreApplication fulfils, exposing the Android injector, the core component
 * and the WorkManager configuration.
 */
package com.miroro.ssmp.platform.core.helpers

import androidx.work.Configuration
import com.miroro.ssmp.platform.core.di.CoreComponent
import dagger.android.AndroidInjector

interface PlatformCoreProvider : Configuration.Provider {
    fun androidInjector(): AndroidInjector<*>
    fun coreComponent(): CoreComponent
    override fun getWorkManagerConfiguration(): Configuration
}
