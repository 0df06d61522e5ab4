/*
 * Dagger provider that builds a new SumoOptionsMapUseCase around whatever SumoOptionsMapDataSource
 * the injected provider returns at each get call. newInstance takes the data source directly.
 */
package com.miroro.sumo.common.usecase;

import com.miroro.sumo.common.data.SumoOptionsMapDataSource;

import dagger.internal.Provider;

public final class SumoOptionsMapUseCase_Factory implements Provider<SumoOptionsMapUseCase> {
  private final javax.inject.Provider<SumoOptionsMapDataSource> dataSourceProvider;

  public SumoOptionsMapUseCase_Factory(
      javax.inject.Provider<SumoOptionsMapDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SumoOptionsMapUseCase get() {
    // The data source is fetched again on each call rather than held by this factory.
    return newInstance(dataSourceProvider.get());
  }

  public static SumoOptionsMapUseCase_Factory create(
      javax.inject.Provider<SumoOptionsMapDataSource> dataSourceProvider) {
    return new SumoOptionsMapUseCase_Factory(dataSourceProvider);
  }

  public static SumoOptionsMapUseCase newInstance(SumoOptionsMapDataSource dataSource) {
    return new SumoOptionsMapUseCase(dataSource);
  }
}
