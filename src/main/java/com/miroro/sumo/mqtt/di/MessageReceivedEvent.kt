/*
 * Qualifier selecting the shared Bundle flow that the receiver emits each incoming MQTT payload
 * into.
 */
package com.miroro.sumo.mqtt.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MessageReceivedEvent
