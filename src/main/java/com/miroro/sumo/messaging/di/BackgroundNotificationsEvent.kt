/*
 * Qualifier that marks which shared flow of notification messages Dagger injects for background
 * notification events.
 */
package com.miroro.sumo.messaging.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BackgroundNotificationsEvent
