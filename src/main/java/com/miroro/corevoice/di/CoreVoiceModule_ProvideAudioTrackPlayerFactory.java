/*
 * Factory that supplies an AudioTrackPlayer by calling the module's provideAudioTrackPlayer with a
 * Context from the provider, rejecting a null result. create builds a factory instance, while the
 * static provideInstance and proxy methods let callers obtain a player without holding one.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import com.miroro.corevoice.player.AudioTrackPlayer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that provides the {@link AudioTrackPlayer} from {@link CoreVoiceModule}.
 */
public final class CoreVoiceModule_ProvideAudioTrackPlayerFactory implements Factory<AudioTrackPlayer> {
  private final CoreVoiceModule module;

  private final Provider<Context> contextProvider;

  public CoreVoiceModule_ProvideAudioTrackPlayerFactory(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioTrackPlayer get() {
    // Every call fetches the Context again and asks the module again; nothing is cached here.
    return provideInstance(module, contextProvider);
  }

  public static AudioTrackPlayer provideInstance(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return proxyProvideAudioTrackPlayer(module, contextProvider.get());
  }

  public static CoreVoiceModule_ProvideAudioTrackPlayerFactory create(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return new CoreVoiceModule_ProvideAudioTrackPlayerFactory(module, contextProvider);
  }

  public static AudioTrackPlayer proxyProvideAudioTrackPlayer(CoreVoiceModule instance,
      Context context) {
    // A null from the module throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideAudioTrackPlayer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
