/*
 * Supplies FirebaseMessaging and two qualified shared flows, one for token strings and one for
 * message bundles, each created once per module instance.
 */
package com.miroro.sumo.fcm.di

import com.google.firebase.messaging.FirebaseMessaging
import android.os.Bundle
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.flow.MutableSharedFlow

@Module
class ProviderModule {
    /**
     * A replay of 1 lets a late collector still get the most recent value.
     */
    private val newTokenEvent = MutableSharedFlow<String>(1)
    private val messageReceivedEvent = MutableSharedFlow<Bundle>(1)

    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    @NewTokenEvent
    @Provides
    fun provideNewTokenEvent(): MutableSharedFlow<String> = newTokenEvent

    @MessageReceivedEvent
    @Provides
    fun provideMessageReceivedEvent(): MutableSharedFlow<Bundle> = messageReceivedEvent
}
