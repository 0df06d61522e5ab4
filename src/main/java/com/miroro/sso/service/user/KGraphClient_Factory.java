/*
 * Creates KGraphClient objects through constructor injection. get takes a Context, RequestAdapter,
 * LoggerUtils and PropertiesStore from four providers and passes them to newInstance, which calls
 * the constructor. create only wraps the providers without resolving them, so nothing is built
 * until get runs, and each get builds a new client.
 */
package com.miroro.sso.service.user;

import android.content.Context;

import com.miroro.sso.service.clock.RequestAdapter;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KGraphClient_Factory implements Factory<KGraphClient> {
  private final Provider<Context> contextProvider;

  private final Provider<RequestAdapter> requestAdapterProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public KGraphClient_Factory(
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
  public KGraphClient get() {
    // Arguments are resolved left to right, so the context provider is asked first; if any
    // provider throws, no client is constructed.
    return newInstance(
        contextProvider.get(),
        requestAdapterProvider.get(),
        loggerProvider.get(),
        propertiesStoreProvider.get());
  }

  public static KGraphClient_Factory create(
      Provider<Context> contextProvider,
      Provider<RequestAdapter> requestAdapterProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new KGraphClient_Factory(
        contextProvider, requestAdapterProvider, loggerProvider, propertiesStoreProvider);
  }

  /**
   * Static entry point for callers that already hold the values; the argument order must match the
   * KGraphClient constructor.
   */
  public static KGraphClient newInstance(
      Context context, RequestAdapter requestAdapter, LoggerUtils logger, PropertiesStore propertyStore) {
    return new KGraphClient(context, requestAdapter, logger, propertyStore);
  }
}
