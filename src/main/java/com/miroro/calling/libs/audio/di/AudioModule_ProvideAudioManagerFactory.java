/*
 * Dagger provider that yields an AudioManager by taking a Context from contextProvider and handing
 * it to the module's provideAudioManager. get() caches nothing, so each call repeats both steps. A
 * caller already holding a Context can use the static provideAudioManager directly.
 */
package com.miroro.calling.libs.audio.di;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * This is a factory to provide the Audio Manager.
 */
public final class AudioModule_ProvideAudioManagerFactory implements Provider<AudioManager> {
  private final AudioModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public AudioModule_ProvideAudioManagerFactory(
      AudioModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(module, contextProvider.get());
  }

  public static AudioModule_ProvideAudioManagerFactory create(
      AudioModule module, javax.inject.Provider<Context> contextProvider) {
    return new AudioModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static AudioManager provideAudioManager(AudioModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no null
    // AudioManager leaves here.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioManager(context));
  }
}
