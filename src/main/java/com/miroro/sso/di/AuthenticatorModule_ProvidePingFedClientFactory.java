/*
 * Supplies a PingFed client by resolving SSOConstants, LoggerUtils and PropertiesStore from their
 * providers on each get call and passing them to AuthenticatorModule.providePingFedClient; a null
 * result throws NullPointerException.
 */
package com.miroro.sso.di;

import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOConstants;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorModule_ProvidePingFedClientFactory implements Factory<PingFed> {
  private final AuthenticatorModule module;

  private final Provider<SSOConstants> constantsProvider;

  /**
   * Typed as a Provider so that a LoggerUtils which is not available at wiring time, such as a
   * placeholder filled in later, is resolved only when get runs.
   */
  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public AuthenticatorModule_ProvidePingFedClientFactory(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider, Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.module = module;
    this.constantsProvider = constantsProvider;
    this.loggerProvider = loggerProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public PingFed get() {
    // Each call builds a new client unless the graph caches this factory; the three dependencies
    // are fetched first, in argument order.
    return providePingFedClient(module, constantsProvider.get(), loggerProvider.get(), propertiesStoreProvider.get());
  }

  public static AuthenticatorModule_ProvidePingFedClientFactory create(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider, Provider<LoggerUtils> loggerProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new AuthenticatorModule_ProvidePingFedClientFactory(module, constantsProvider, loggerProvider, propertiesStoreProvider);
  }

  /**
   * Static entry point for callers that already hold resolved values, so no factory instance is
   * needed.
   */
  public static PingFed providePingFedClient(AuthenticatorModule instance, SSOConstants constants,
      LoggerUtils logger, PropertiesStore propertiesStore) {
    return Preconditions.checkNotNull(instance.providePingFedClient(constants, logger, propertiesStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
