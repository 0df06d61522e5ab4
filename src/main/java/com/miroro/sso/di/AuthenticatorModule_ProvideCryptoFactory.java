/*
 * Supplies an SSOCrypto by calling AuthenticatorModule.provideCrypto, which takes no arguments,
 * and turns a null result into a NullPointerException.
 */
package com.miroro.sso.di;

import com.miroro.sso.service.utils.SSOCrypto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticatorModule_ProvideCryptoFactory implements Factory<SSOCrypto> {
  private final AuthenticatorModule module;

  public AuthenticatorModule_ProvideCryptoFactory(AuthenticatorModule module) {
    this.module = module;
  }

  @Override
  public SSOCrypto get() {
    // Nothing is cached here: each get calls the module again, so sharing one instance depends on
    // the caller wrapping this factory in a caching provider.
    return provideCrypto(module);
  }

  public static AuthenticatorModule_ProvideCryptoFactory create(AuthenticatorModule module) {
    return new AuthenticatorModule_ProvideCryptoFactory(module);
  }

  public static SSOCrypto provideCrypto(AuthenticatorModule instance) {
    return Preconditions.checkNotNull(instance.provideCrypto(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
