/*
 * Qualifier that selects the foreground notification message flow when Dagger injects it.
 */
package com.miroro.sumo.messaging.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ForegroundNotificationsEvent
