/*
 * Qualifier marking which injected MutableSharedFlow<String> binding is meant, since the type
 * alone is ambiguous.
 */
package com.miroro.sumo.mqtt.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MQTTTokenEvent
