/*
 * Supplies the LocalBroadcastManager. get calls provideInstance, which asks contextProvider for a
 * Context and passes it to proxyProvideLocalBroadCastManager. That method calls the module's
 * provideLocalBroadCastManager and checks the result is non-null. The factory keeps no instance,
 * so what get returns is whatever LocalBroadcastManager.getInstance gives for that Context. create
 * is the static way to build the factory.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreVoiceModule_ProvideLocalBroadCastManagerFactory implements Factory<LocalBroadcastManager> {
  private final CoreVoiceModule module;

  private final Provider<Context> contextProvider;

  public CoreVoiceModule_ProvideLocalBroadCastManagerFactory(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBroadcastManager get() {
    return provideInstance(module, contextProvider);
  }

  public static LocalBroadcastManager provideInstance(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return proxyProvideLocalBroadCastManager(module, contextProvider.get());
  }

  public static CoreVoiceModule_ProvideLocalBroadCastManagerFactory create(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return new CoreVoiceModule_ProvideLocalBroadCastManagerFactory(module, contextProvider);
  }

  /**
   * Lets a caller with a Context obtain the manager without going through a Provider.
   */
  public static LocalBroadcastManager proxyProvideLocalBroadCastManager(CoreVoiceModule instance,
      Context context) {
    // Rejects a null manager with this message, because the provider method carries no @Nullable.
    return Preconditions.checkNotNull(instance.provideLocalBroadCastManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
