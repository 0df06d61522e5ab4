/*
 * Creates the NetworkService from five dependencies: Context, IShellLogger, WmShellLogHelper, the
 * Ktor HttpClient and Properties. Each is held as a provider and resolved at get() time. The
 * module's provideNetworkHandler then receives them in that order, and the static helper rejects a
 * null service. None of the five is kept after use, so each get() resolves every provider again
 * and calls the module anew.
 */
package com.velnevia.core.di;

import android.content.Context;

import com.velnevia.core.commons.Properties;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;
import com.velnevia.core.network.NetworkService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import io.ktor.client.HttpClient;

public final class ShellModule_ProvideNetworkHandlerFactory implements Provider<NetworkService> {
  private final ShellModule module;

  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<WmShellLogHelper> logHelperProvider;

  private final javax.inject.Provider<HttpClient> httpClientProvider;

  private final javax.inject.Provider<Properties> propertiesProvider;

  public ShellModule_ProvideNetworkHandlerFactory(ShellModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<WmShellLogHelper> logHelperProvider,
      javax.inject.Provider<HttpClient> httpClientProvider,
      javax.inject.Provider<Properties> propertiesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
    this.logHelperProvider = logHelperProvider;
    this.httpClientProvider = httpClientProvider;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public NetworkService get() {
    // Arguments are evaluated left to right, so Context is resolved first and Properties last.
    // This order matters when a provider has side effects or throws, because the providers after
    // the failing one are not reached.
    return provideNetworkHandler(module, contextProvider.get(), wmShellLoggerProvider.get(), logHelperProvider.get(), httpClientProvider.get(), propertiesProvider.get());
  }

  public static ShellModule_ProvideNetworkHandlerFactory create(ShellModule module,
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<WmShellLogHelper> logHelperProvider,
      javax.inject.Provider<HttpClient> httpClientProvider,
      javax.inject.Provider<Properties> propertiesProvider) {
    return new ShellModule_ProvideNetworkHandlerFactory(module, contextProvider, wmShellLoggerProvider, logHelperProvider, httpClientProvider, propertiesProvider);
  }

  /**
   * Callers that already hold all five values can call this directly and skip the provider
   * lookups. The module's result is still checked for null.
   */
  public static NetworkService provideNetworkHandler(ShellModule instance, Context context, IShellLogger wmShellLogger,
      WmShellLogHelper logHelper, HttpClient httpClient, Properties properties) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkHandler(context, wmShellLogger, logHelper, httpClient, properties));
  }
}
