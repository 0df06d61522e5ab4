/*
 * Supplies the user agent string by passing the SSOConstants from its provider to
 * AuthenticatorModule.providedUserAgent, resolving the constants on every get call.
 */
package com.miroro.sso.di;

import com.miroro.sso.service.utils.SSOConstants;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorModule_ProvidedUserAgentFactory implements Factory<String> {
  private final AuthenticatorModule module;

  private final Provider<SSOConstants> constantsProvider;

  public AuthenticatorModule_ProvidedUserAgentFactory(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider) {
    this.module = module;
    this.constantsProvider = constantsProvider;
  }

  @Override
  public String get() {
    // The constants are resolved before the module is asked, so building the user agent can first
    // trigger building SSOConstants and its own dependencies.
    return providedUserAgent(module, constantsProvider.get());
  }

  public static AuthenticatorModule_ProvidedUserAgentFactory create(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider) {
    return new AuthenticatorModule_ProvidedUserAgentFactory(module, constantsProvider);
  }

  public static String providedUserAgent(AuthenticatorModule instance, SSOConstants constants) {
    // A null user agent throws NullPointerException here.
    return Preconditions.checkNotNull(instance.providedUserAgent(constants), "Cannot return null from a non-@Nullable @Provides method");
  }
}
