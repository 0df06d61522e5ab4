/*
 * Tells Hilt that any app-wide request for SumoMqttMessaging gets SumoMqttMessagingImpl; the
 * module is abstract because @Binds methods need no body.
 */
package com.miroro.sumo.mqtt.di

import com.miroro.sumo.mqtt.SumoMqttMessaging
import com.miroro.sumo.mqtt.SumoMqttMessagingImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@InstallIn(SingletonComponent::class)
@Module
abstract class BinderModule {
    @Binds
    abstract  fun bindsSumoMqttMessaging(sumoMqttMessagingImpl: SumoMqttMessagingImpl): SumoMqttMessaging
}
