/*
 * Hilt bindings for call audio. The system AudioManager comes from the application context and is
 * passed to the single CallAudioRouteManager, and both live for the app's lifetime.
 */
package com.miroro.calling.libs.audio.di

import android.content.Context
import android.media.AudioManager
import com.miroro.calling.libs.audio.manager.CallAudioRouteManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Installed in SingletonComponent, so VoiceConnection's entry-point lookup through the application
 * context sees these bindings.
 */
@Module
@InstallIn(SingletonComponent::class)
class AudioModule {

    @Provides
    @Singleton
    fun provideAudioManager(@ApplicationContext context: Context): AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * One manager for the app, since it registers an audio device callback when built.
     */
    @Provides
    @Singleton
    fun provideCallAudioRouteManager(audioManager: AudioManager): CallAudioRouteManager =
        CallAudioRouteManager(audioManager)
}
