/*
 * Supplies a Logger built by AuthenticatorModule.provideLogger from a Context. The Context is
 * fetched from its provider on every get call, so the factory holds the provider rather than a
 * Context value.
 */
package com.miroro.sso.di;

import android.content.Context;

import com.miroro.ssmp.logger.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorModule_ProvideLoggerFactory implements Factory<Logger> {
  private final AuthenticatorModule module;

  private final Provider<Context> contextProvider;

  public AuthenticatorModule_ProvideLoggerFactory(AuthenticatorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Logger get() {
    // The module method runs again on each get, so every call can yield a new Logger unless the
    // graph caches this factory.
    return provideLogger(module, contextProvider.get());
  }

  public static AuthenticatorModule_ProvideLoggerFactory create(AuthenticatorModule module,
      Provider<Context> contextProvider) {
    return new AuthenticatorModule_ProvideLoggerFactory(module, contextProvider);
  }

  public static Logger provideLogger(AuthenticatorModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideLogger(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
