/*
 * Produces RequestAdapter instances for Dagger by reading a logger and a PropertiesStore from
 * their providers on each get() call and handing them to the constructor. create() wraps the two
 * providers, and newInstance() is the plain construction path shared with direct callers.
 */
package com.miroro.sso.service.clock;

import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestAdapter_Factory implements Factory<RequestAdapter> {
  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public RequestAdapter_Factory(
      Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.loggerProvider = loggerProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public RequestAdapter get() {
    return newInstance(loggerProvider.get(), propertiesStoreProvider.get());
  }

  public static RequestAdapter_Factory create(
      Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new RequestAdapter_Factory(loggerProvider, propertiesStoreProvider);
  }

  public static RequestAdapter newInstance(LoggerUtils logger, PropertiesStore propertiesStore) {
    return new RequestAdapter(logger, propertiesStore);
  }
}
