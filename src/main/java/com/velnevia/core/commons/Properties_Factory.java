/*
 * Builds Properties objects for Dagger from two stored providers, a Context and a logger. Neither
 * provider is queried until get, and each get call constructs a new Properties through
 * newInstance.
 */
package com.velnevia.core.commons;

import android.content.Context;

import com.velnevia.core.logger.IShellLogger;

import dagger.internal.Provider;

public final class Properties_Factory implements Provider<Properties> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  public Properties_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider) {
    this.contextProvider = contextProvider;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
  }

  @Override
  public Properties get() {
    // Both providers are resolved on every call, context first, then logger.
    return newInstance(contextProvider.get(), wmShellLoggerProvider.get());
  }

  public static Properties_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider) {
    return new Properties_Factory(contextProvider, wmShellLoggerProvider);
  }

  public static Properties newInstance(Context context, IShellLogger wmShellLogger) {
    return new Properties(context, wmShellLogger);
  }
}
