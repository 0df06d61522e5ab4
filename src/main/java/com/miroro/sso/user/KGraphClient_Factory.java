/*
 * Builds KGraphClient objects for Dagger from four providers. get() pulls one value each from the
 * context, request adapter, logger and properties store providers, in that order, and hands them
 * to newInstance, which calls the constructor directly. create wraps a set of providers in a new
 * factory, and newInstance lets code build a client from values it already holds.
 */
package com.miroro.sso.user;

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

  public KGraphClient_Factory(Provider<Context> contextProvider,
      Provider<RequestAdapter> requestAdapterProvider, Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.contextProvider = contextProvider;
    this.requestAdapterProvider = requestAdapterProvider;
    this.loggerProvider = loggerProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public KGraphClient get() {
    // Every call asks each provider again, so whether two clients share a context, adapter, logger
    // or store is decided by the providers' own scoping.
    return newInstance(contextProvider.get(), requestAdapterProvider.get(), loggerProvider.get(), propertiesStoreProvider.get());
  }

  public static KGraphClient_Factory create(Provider<Context> contextProvider,
      Provider<RequestAdapter> requestAdapterProvider, Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new KGraphClient_Factory(contextProvider, requestAdapterProvider, loggerProvider, propertiesStoreProvider);
  }

  public static KGraphClient newInstance(Context context, RequestAdapter requestAdapter,
      LoggerUtils logger, PropertiesStore propertiesStore) {
    return new KGraphClient(context, requestAdapter, logger, propertiesStore);
  }
}
