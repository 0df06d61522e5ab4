/*
 * Dagger module that supplies the given Application as the Context, one instance per AppScope
 * component.
 */
package com.miroro.ssmp.platform.core.di

import android.app.Application
import android.content.Context
import com.miroro.ssmp.platform.core.di.helpers.AppScope
import dagger.Module
import dagger.Provides

@Module
class CoreModule(private val application: Application) {

    @AppScope
    @Provides
    fun provideContext(): Context {
        return application
    }
}
