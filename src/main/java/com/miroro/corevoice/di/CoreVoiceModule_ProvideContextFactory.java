/*
 * Supplies the Context from CoreVoiceModule to Dagger. get, provideInstance and
 * proxyProvideContext each lead on to the module's provideContext.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the module's Context.
 */
public final class CoreVoiceModule_ProvideContextFactory implements Factory<Context> {
  private final CoreVoiceModule module;

  public CoreVoiceModule_ProvideContextFactory(CoreVoiceModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(CoreVoiceModule module) {
    // A static route that lets a caller get the Context without creating a factory.
    return proxyProvideContext(module);
  }

  public static CoreVoiceModule_ProvideContextFactory create(CoreVoiceModule module) {
    return new CoreVoiceModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(CoreVoiceModule instance) {
    // A null from the module throws NullPointerException with this message instead of passing null
    // on.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
