/*
 * Dagger component scoped to AppScope and built from CoreModule; it injects PlatformCore and
 * exposes the context and worker factory.
 */
package com.miroro.ssmp.platform.core.di

import android.content.Context
import com.miroro.ssmp.platform.core.PlatformCore
import com.miroro.ssmp.platform.core.di.helpers.AppScope
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory
import dagger.Component

@AppScope
@Component(modules = [CoreModule::class])
interface CoreComponent {
    fun inject(platformCore: PlatformCore)

    fun getContext(): Context
    fun getCoreWorkerFactory(): CoreWorkerFactory
}
