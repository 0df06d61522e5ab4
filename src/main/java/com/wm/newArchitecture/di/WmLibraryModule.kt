/*
 * Provides the logger, the log helper and the camera to the library graph, built around the
 * context the module is constructed with.
 */
package com.wm.newArchitecture.di

import android.content.Context
import com.wm.newArchitecture.config.WmLogHelper
import com.wm.newArchitecture.sdk.belritra.WmBelritraCamera
import com.wm.wmlogger.WMLogger
import dagger.Module
import dagger.Provides

@Module
class WmLibraryModule(private val context: Context) {

    /**
     * This provider is unscoped, so every injection site gets a new logger, initialized before the
     * Firebase and Splunk engines are added.
     */
    @Provides
    fun provideAnalyticsModule(): WMLogger {
        val logger = WMLogger()
        logger.init()  // initialize the logger
        logger.addDefaultFirebaseEngine(context.applicationContext)
        logger.addSplunkEngine()
        return logger
    }

    @Provides
    fun provideLogHelperConfig(
        instance: WMLogger
    ): WmLogHelper {
        return WmLogHelper(
            instance
        )
    }

    @Provides
    fun provideBelritraCamera(): WmBelritraCamera {
        return WmBelritraCamera()
    }
}
