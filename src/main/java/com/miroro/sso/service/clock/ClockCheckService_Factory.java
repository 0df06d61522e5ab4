/*
 * Creates ClockCheckService objects for Dagger. get() fetches the context, RequestAdapter, logger
 * and PropertiesStore from their providers and passes them straight to the constructor. create()
 * packages the providers into a factory, and newInstance() is the construction path shared by the
 * graph and direct callers.
 */
package com.miroro.sso.service.clock;

import android.content.Context;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClockCheckService_Factory implements Factory<ClockCheckService> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestAdapter> requestAdapterProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public ClockCheckService_Factory(
      Provider<Context> contextProvider,
      Provider<RequestAdapter> requestAdapterProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.contextProvider = contextProvider;
    this.requestAdapterProvider = requestAdapterProvider;
    this.loggerProvider = loggerProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public ClockCheckService get() {
    // The factory keeps no instance, so each call constructs a new service from whatever the four
    // providers return at that moment.
    return newInstance(contextProvider.get(), requestAdapterProvider.get(), loggerProvider.get(), propertiesStoreProvider.get());
  }

  public static ClockCheckService_Factory create(
      Provider<Context> contextProvider,
      Provider<RequestAdapter> requestAdapterProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new ClockCheckService_Factory(contextProvider, requestAdapterProvider, loggerProvider, propertiesStoreProvider);
  }

  public static ClockCheckService newInstance(Context context, RequestAdapter requestAdapter, LoggerUtils logger, PropertiesStore propertiesStore) {
    return new ClockCheckService(context, requestAdapter, logger, propertiesStore);
  }
}
