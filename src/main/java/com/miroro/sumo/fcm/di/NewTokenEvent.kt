/*
 * Dagger qualifier marking the shared flow of new token strings.
 */
package com.miroro.sumo.fcm.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
internal annotation class NewTokenEvent
