/*
 * Application base that creates a single PlatformCore the first time anything needs it. That can
 * be onCreate or an earlier provider call. It passes the core's injector, component and
 * WorkManager configuration out through PlatformCoreProvider.
 */
package com.miroro.ssmp.platform.core

import androidx.work.Configuration
import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.miroro.ssmp.platform.core.di.CoreComponent
import com.miroro.ssmp.platform.core.helpers.PlatformCoreProvider
import dagger.android.AndroidInjector

open class PlatformCoreApplication : SplitCompatApplication(),
    PlatformCoreProvider {

    /**
     * Volatile lets the unlocked first check in injectIfNecessary see a core published by another
     * thread.
     */
    @Volatile
    private lateinit var platformCore: PlatformCore

    override fun onCreate() {
        super.onCreate()
        injectIfNecessary()
    }

    /**
     * Every provider method runs injectIfNecessary first, so it works even when called before
     * onCreate.
     */
    override fun getWorkManagerConfiguration(): Configuration {
        injectIfNecessary()
        return platformCore.workManagerConfiguration()
    }

    override fun androidInjector(): AndroidInjector<*> {
        injectIfNecessary()
        return platformCore.androidInjector()
    }

    override fun coreComponent(): CoreComponent {
        injectIfNecessary()
        return platformCore.coreComponent()
    }

    /**
     * Double-checked locking: the field is set only after initialize returns, so no thread sees a
     * half-built core, and a throwing initialize leaves it unset for a retry.
     */
    private fun injectIfNecessary() {
        if (!this::platformCore.isInitialized) {
            synchronized(this) {
                if (!this::platformCore.isInitialized) {
                    val core = PlatformCore()
                    core.initialize(this)
                    platformCore = core
                }
            }
        }
    }
}
