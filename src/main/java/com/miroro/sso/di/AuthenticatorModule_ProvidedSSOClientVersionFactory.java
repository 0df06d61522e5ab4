/*
 * Supplies the SSO client version string from AuthenticatorModule.providedSSOClientVersion, which
 * takes no arguments; a null value throws NullPointerException.
 */
package com.miroro.sso.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticatorModule_ProvidedSSOClientVersionFactory implements Factory<String> {
  private final AuthenticatorModule module;

  public AuthenticatorModule_ProvidedSSOClientVersionFactory(AuthenticatorModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // The module is called on every get, so a caller that wants one shared value must wrap this
    // factory in a caching provider.
    return providedSSOClientVersion(module);
  }

  public static AuthenticatorModule_ProvidedSSOClientVersionFactory create(
      AuthenticatorModule module) {
    return new AuthenticatorModule_ProvidedSSOClientVersionFactory(module);
  }

  public static String providedSSOClientVersion(AuthenticatorModule instance) {
    return Preconditions.checkNotNull(instance.providedSSOClientVersion(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
