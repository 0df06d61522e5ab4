/*
 * Supplies a MessageEventComposer to Dagger through
 * SumoNotificationProviderModule.provideMessageEventComposer, feeding it a Context read from the
 * stored provider. Unlike MessageEventComposer_Factory, this path passes only the Context, so the
 * module method decides how the composer's other constructor argument is obtained.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.composers.MessageEventComposer;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideMessageEventComposerFactory implements Provider<MessageEventComposer> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoNotificationProviderModule_ProvideMessageEventComposerFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageEventComposer get() {
    // The Context is fetched at call time, so the module receives the provider's current value
    // each time get() runs.
    return provideMessageEventComposer(module, contextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideMessageEventComposerFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoNotificationProviderModule_ProvideMessageEventComposerFactory(module, contextProvider);
  }

  public static MessageEventComposer provideMessageEventComposer(
      SumoNotificationProviderModule instance, Context context) {
    // A null composer from the module raises NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageEventComposer(context));
  }
}
