/*
 * Qualifier that selects the VOIP notification message flow when Dagger injects it.
 */
package com.miroro.sumo.messaging.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class VoipNotificationsEvent
