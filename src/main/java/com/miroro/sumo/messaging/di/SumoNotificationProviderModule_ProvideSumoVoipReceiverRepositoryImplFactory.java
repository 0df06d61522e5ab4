/*
 * Creates a SumoVoipReceiverRepositoryImpl for injection from a SumoVoipReceiverDataSource. The
 * data source comes through dataSourceProvider, so the repository depends on whatever that
 * provider hands out. get() resolves the data source first and then asks the module to wrap it in
 * the repository.
 */
package com.miroro.sumo.messaging.di;

import com.miroro.sumo.messaging.data.SumoVoipReceiverDataSource;
import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepositoryImpl;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory implements Provider<SumoVoipReceiverRepositoryImpl> {
  private final SumoNotificationProviderModule module;

  /**
   * Feeds the data source into the repository; its type matches the value that the VoIP receiver
   * data-source factory supplies.
   */
  private final javax.inject.Provider<SumoVoipReceiverDataSource> dataSourceProvider;

  public SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory(
      SumoNotificationProviderModule module,
      javax.inject.Provider<SumoVoipReceiverDataSource> dataSourceProvider) {
    this.module = module;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SumoVoipReceiverRepositoryImpl get() {
    // Pulls a data source on each call and passes it to the module; whether the same data source
    // comes back each time depends on dataSourceProvider, not on this class.
    return provideSumoVoipReceiverRepositoryImpl(module, dataSourceProvider.get());
  }

  public static SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory create(
      SumoNotificationProviderModule module,
      javax.inject.Provider<SumoVoipReceiverDataSource> dataSourceProvider) {
    return new SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory(module, dataSourceProvider);
  }

  public static SumoVoipReceiverRepositoryImpl provideSumoVoipReceiverRepositoryImpl(
      SumoNotificationProviderModule instance, SumoVoipReceiverDataSource dataSource) {
    // A null repository from the module triggers a NullPointerException inside
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideSumoVoipReceiverRepositoryImpl(dataSource));
  }
}
