/*
 * Supplies SDK dependencies through plain factory methods. A new DeviceConfig is built from the
 * app context on each call, GlobalScope serves as the coroutine scope, the remote config client
 * comes from ConfigHelper keyed with this build's version name, and the logging configuration is
 * whatever Configuration.getInstance returns.
 */
package com.miroro.sumo.sumo2_android_sdk.di

import android.content.Context
import com.miroro.sumo.common.utils.ConfigHelper
import com.miroro.sumo.deviceconfig.DeviceConfig
import com.miroro.sumo.logging.structured_logging_assistant.Configuration
import com.miroro.sumo.remoteconfig.RemoteConfigClient
import com.miroro.sumo.sumo2_android_sdk.BuildConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

internal class SumoProviderModule {

    fun provideDeviceConfig(appContext: Context): DeviceConfig {
        return DeviceConfig(appContext)
    }

    fun provideCoroutineScope(): CoroutineScope {
        return GlobalScope
    }

    fun provideRemoteConfigClient(appContext: Context): RemoteConfigClient {
        return ConfigHelper.getRemoteConfigClient(appContext, BuildConfig.VERSION_NAME)
    }

    fun provideSLAConfiguration(): Configuration {
        return Configuration.getInstance()
    }
}
