/*
 * Supplies AudioStreamer objects. get passes through provideInstance, which asks contextProvider
 * for a Context on every call and hands it to proxyProvideAudioStreamer. That method calls the
 * module's provideAudioStreamer and rejects a null result. Nothing is cached, so each get builds a
 * new AudioStreamer. create is a static shortcut for the constructor.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import com.miroro.corevoice.recorder.AudioStreamer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreVoiceModule_ProvideAudioStreamerFactory implements Factory<AudioStreamer> {
  private final CoreVoiceModule module;

  private final Provider<Context> contextProvider;

  public CoreVoiceModule_ProvideAudioStreamerFactory(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioStreamer get() {
    return provideInstance(module, contextProvider);
  }

  public static AudioStreamer provideInstance(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return proxyProvideAudioStreamer(module, contextProvider.get());
  }

  public static CoreVoiceModule_ProvideAudioStreamerFactory create(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return new CoreVoiceModule_ProvideAudioStreamerFactory(module, contextProvider);
  }

  /**
   * Callers that already hold a Context can use this and skip the Provider.
   */
  public static AudioStreamer proxyProvideAudioStreamer(CoreVoiceModule instance, Context context) {
    // checkNotNull fails with this message if the module returns null, because the provider method
    // is not marked @Nullable.
    return Preconditions.checkNotNull(instance.provideAudioStreamer(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
