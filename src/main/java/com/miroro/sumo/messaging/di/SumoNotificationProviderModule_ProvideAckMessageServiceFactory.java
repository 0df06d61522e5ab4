/*
 * Supplies an AckMessageRepository to Dagger by delegating to
 * SumoNotificationProviderModule.provideAckMessageService with a provided Context. The module
 * instance is fixed at construction, while the Context is resolved on each get(). get() and direct
 * callers share the static provideAckMessageService helper, so both paths apply the same module
 * call and null check.
 */
package com.miroro.sumo.messaging.di;

import android.content.Context;

import com.miroro.sumo.messaging.repo.AckMessageRepository;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideAckMessageServiceFactory implements Provider<AckMessageRepository> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public SumoNotificationProviderModule_ProvideAckMessageServiceFactory(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AckMessageRepository get() {
    // The Context is read here, not in the constructor, so a failing Context provider only
    // surfaces when a repository is requested.
    return provideAckMessageService(module, contextProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideAckMessageServiceFactory create(
      SumoNotificationProviderModule module, javax.inject.Provider<Context> contextProvider) {
    return new SumoNotificationProviderModule_ProvideAckMessageServiceFactory(module, contextProvider);
  }

  public static AckMessageRepository provideAckMessageService(SumoNotificationProviderModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null repository is never handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideAckMessageService(context));
  }
}
