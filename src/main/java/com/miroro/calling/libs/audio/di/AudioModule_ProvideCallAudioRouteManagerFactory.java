/*
 * Dagger provider that yields a CallAudioRouteManager by taking an AudioManager from
 * audioManagerProvider and passing it to the module's provideCallAudioRouteManager. Its input type
 * is the output of the AudioManager factory, so the two can form a chain from a Context to a route
 * manager.
 */
package com.miroro.calling.libs.audio.di;

import android.media.AudioManager;

import com.miroro.calling.libs.audio.manager.CallAudioRouteManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * THis is a factory to provide the Audio Route Manager.
 */
public final class AudioModule_ProvideCallAudioRouteManagerFactory
    implements Provider<CallAudioRouteManager> {
  private final AudioModule module;

  private final javax.inject.Provider<AudioManager> audioManagerProvider;

  public AudioModule_ProvideCallAudioRouteManagerFactory(
      AudioModule module, javax.inject.Provider<AudioManager> audioManagerProvider) {
    this.module = module;
    this.audioManagerProvider = audioManagerProvider;
  }

  @Override
  public CallAudioRouteManager get() {
    // Nothing is cached, so each call fetches an AudioManager again before building.
    return provideCallAudioRouteManager(module, audioManagerProvider.get());
  }

  public static AudioModule_ProvideCallAudioRouteManagerFactory create(
      AudioModule module, javax.inject.Provider<AudioManager> audioManagerProvider) {
    return new AudioModule_ProvideCallAudioRouteManagerFactory(module, audioManagerProvider);
  }

  public static CallAudioRouteManager provideCallAudioRouteManager(
      AudioModule instance, AudioManager audioManager) {
    // A null from the module method becomes a NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(
        instance.provideCallAudioRouteManager(audioManager));
  }
}
