/*
 * Supplies PresenceSubscriber objects. get goes through provideInstance, which pulls a Context
 * from contextProvider and calls proxyProvidePresenceSubscriber. That method calls the module's
 * providePresenceSubscriber and rejects null. Nothing is stored between calls, so each get yields
 * a new PresenceSubscriber. create is a static alternative to the constructor.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import com.miroro.corevoice.presence.PresenceSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CoreVoiceModule_ProvidePresenceSubscriberFactory implements Factory<PresenceSubscriber> {
  private final CoreVoiceModule module;

  private final Provider<Context> contextProvider;

  public CoreVoiceModule_ProvidePresenceSubscriberFactory(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PresenceSubscriber get() {
    return provideInstance(module, contextProvider);
  }

  public static PresenceSubscriber provideInstance(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return proxyProvidePresenceSubscriber(module, contextProvider.get());
  }

  public static CoreVoiceModule_ProvidePresenceSubscriberFactory create(CoreVoiceModule module,
      Provider<Context> contextProvider) {
    return new CoreVoiceModule_ProvidePresenceSubscriberFactory(module, contextProvider);
  }

  /**
   * Static path for callers that already have a Context rather than a Provider.
   */
  public static PresenceSubscriber proxyProvidePresenceSubscriber(CoreVoiceModule instance,
      Context context) {
    // Fails with this message if the module hands back null, since the provider is not @Nullable.
    return Preconditions.checkNotNull(instance.providePresenceSubscriber(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
