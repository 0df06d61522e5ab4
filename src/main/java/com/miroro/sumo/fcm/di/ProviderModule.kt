package com.miroro.sumo.fcm.di

import com.google.firebase.messaging.FirebaseMessaging
import android.os.Bundle
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.flow.MutableSharedFlow

@Module
class ProviderModule {
    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()

    @NewTokenEvent
    @Provides
    fun provideNewTokenEvent(): MutableSharedFlow<String> = MutableSharedFlow(1)

    @MessageReceivedEvent
    @Provides
    fun provideMessageReceivedEvent(): MutableSharedFlow<Bundle> = MutableSharedFlow(1)
}
