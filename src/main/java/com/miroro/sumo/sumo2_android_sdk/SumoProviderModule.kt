/*
 * Supplies Dagger singletons for the SDK: a device config built from the application context, a
 * process-wide coroutine scope, and a remote-config client. The client's environment, app identity
 * and credentials come from SumoOptionsFactory options. It fetches only the SDK configuration and
 * does not refetch on its own.
 */
package com.miroro.sumo.sumo2_android_sdk

import android.content.Context
import com.miroro.sumo.common.models.SumoEnvironment
import com.miroro.sumo.common.models.SumoOptionsFactory
import com.miroro.sumo.deviceconfig.DeviceConfig
import com.miroro.sumo.logging.structured_logging_assistant.Configuration
import com.miroro.sumo.remoteconfig.RemoteConfigClient
import com.miroro.sumo.remoteconfig.model.ConfigServiceEnvironment
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope

@Module
class SumoProviderModule {

    @Singleton
    @Provides
    fun provideDeviceConfig(@ApplicationContext appContext: Context): DeviceConfig{
        return DeviceConfig(appContext)
    }

    @Singleton
    @Provides
    fun provideCoroutineScope(@ApplicationContext appContext: Context): CoroutineScope {
        // Every injection of CoroutineScope receives GlobalScope, which no component lifecycle
        // ever cancels.
        return GlobalScope
    }

    @Singleton
    @Provides
    fun provideRemoteConfigClient(@ApplicationContext appContext: Context): RemoteConfigClient {
        // Any environment other than DEV, STAGE or PROD falls back to the STAGE config service.
        val environment = when (SumoOptionsFactory.sumoOptions.env) {
            SumoEnvironment.DEV -> ConfigServiceEnvironment.DEV
            SumoEnvironment.STAGE -> ConfigServiceEnvironment.STAGE
            SumoEnvironment.PROD -> ConfigServiceEnvironment.PROD
            else -> ConfigServiceEnvironment.STAGE
        }
        // Options are read once, when Dagger first builds this singleton, so later changes to
        // sumoOptions don't reach the client.
        return RemoteConfigClient.Builder(
            appContext,
            appUUID = SumoOptionsFactory.sumoOptions.appUUID,
            consumerId = SumoOptionsFactory.sumoOptions.consumerId,
            authToken = SumoOptionsFactory.sumoOptions.authToken,
            configurationNames = listOf(SUMO_SDK_CONFIG_NAME)
        )
            .autoRefetch(false)
            .environment(environment)
            .build()
    }

    /**
     * Unscoped, so Dagger calls getInstance() on every injection instead of caching the result.
     */
    @Provides
    fun provideSLAConfiguration(): Configuration {
        return Configuration.getInstance()
    }
}
