/*
 * Delivers SumoVoipReceiverUseCase, the last link of the VoIP receiver chain: data source, then
 * repository implementation, then use case. The repository comes from an injected provider and is
 * handed to the module, which builds the use case from it. Nothing is resolved until get() is
 * called, so building this factory never triggers the repository or data-source factories
 * upstream.
 */
package com.miroro.sumo.messaging.di;

import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepositoryImpl;
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory implements Provider<SumoVoipReceiverUseCase> {
  private final SumoNotificationProviderModule module;

  private final javax.inject.Provider<SumoVoipReceiverRepositoryImpl> sumoVoipReceiverRepositoryImplProvider;

  public SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory(
      SumoNotificationProviderModule module,
      javax.inject.Provider<SumoVoipReceiverRepositoryImpl> sumoVoipReceiverRepositoryImplProvider) {
    this.module = module;
    this.sumoVoipReceiverRepositoryImplProvider = sumoVoipReceiverRepositoryImplProvider;
  }

  @Override
  public SumoVoipReceiverUseCase get() {
    // Each call fetches a repository from the upstream provider and runs the module method; no use
    // case is stored here.
    return provideSumoVoipReceiverUseCase(module, sumoVoipReceiverRepositoryImplProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory create(
      SumoNotificationProviderModule module,
      javax.inject.Provider<SumoVoipReceiverRepositoryImpl> sumoVoipReceiverRepositoryImplProvider) {
    return new SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory(module, sumoVoipReceiverRepositoryImplProvider);
  }

  public static SumoVoipReceiverUseCase provideSumoVoipReceiverUseCase(
      SumoNotificationProviderModule instance,
      SumoVoipReceiverRepositoryImpl sumoVoipReceiverRepositoryImpl) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null instead of
    // a use case.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoVoipReceiverUseCase(sumoVoipReceiverRepositoryImpl));
  }
}
