/*
 * Supplies Hilt's singleton graph with the MQTT service client and two shared flows. The flows are
 * singletons, so every class that injects them, such as the broadcast receiver, works with the
 * same instance. The qualifiers keep the String and Bundle flows apart.
 */
package com.miroro.sumo.mqtt.di

import android.os.Bundle

import android.content.Context

import com.miroro.store.sumomqttclient.SumoMQTTServiceClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.flow.MutableSharedFlow

import javax.inject.Singleton

@InstallIn(SingletonComponent::class)
@Module
class SumoMqttProviderModule {

    /**
     * Not scoped, so each injection point gets a new client, built on the application context
     * rather than an Activity context.
     */
    @Provides
    fun provideSumoMqttServiceClient(@ApplicationContext context: Context): SumoMQTTServiceClient {
        return SumoMQTTServiceClient(context)
    }

    @Provides
    @Singleton
    @MQTTTokenEvent
    fun provideMqttTokenEvent(): MutableSharedFlow<String> {
        // replay = 1 gives a collector that subscribes late the most recently emitted value.
        return MutableSharedFlow(replay = 1)
    }

    @Provides
    @Singleton
    @MessageReceivedEvent
    fun provideMessageReceivedEvent(): MutableSharedFlow<Bundle> {
        return MutableSharedFlow(replay = 1)
    }
}
