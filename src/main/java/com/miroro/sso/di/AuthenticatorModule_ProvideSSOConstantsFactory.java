/*
 * Supplies SSOConstants by handing a redirect URI, a Context and an SSOCrypto to
 * AuthenticatorModule.provideSSOConstants. Each get call resolves all three providers, in that
 * order, before calling the module, and a null result throws NullPointerException.
 */
package com.miroro.sso.di;

import android.content.Context;

import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.sso.service.utils.SSOCrypto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorModule_ProvideSSOConstantsFactory implements Factory<SSOConstants> {
  private final AuthenticatorModule module;

  /**
   * This is a bare Provider<String>, so which string arrives here depends only on what the caller
   * passes in this position. The redirect URI provider must be given here, not another String
   * binding.
   */
  private final Provider<String> redirectUriProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SSOCrypto> cryptoProvider;

  public AuthenticatorModule_ProvideSSOConstantsFactory(AuthenticatorModule module,
      Provider<String> redirectUriProvider, Provider<Context> contextProvider,
      Provider<SSOCrypto> cryptoProvider) {
    this.module = module;
    this.redirectUriProvider = redirectUriProvider;
    this.contextProvider = contextProvider;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public SSOConstants get() {
    return provideSSOConstants(module, redirectUriProvider.get(), contextProvider.get(), cryptoProvider.get());
  }

  public static AuthenticatorModule_ProvideSSOConstantsFactory create(AuthenticatorModule module,
      Provider<String> redirectUriProvider, Provider<Context> contextProvider,
      Provider<SSOCrypto> cryptoProvider) {
    return new AuthenticatorModule_ProvideSSOConstantsFactory(module, redirectUriProvider, contextProvider, cryptoProvider);
  }

  /**
   * Static form for callers that hold resolved values; the argument order matches the module
   * method.
   */
  public static SSOConstants provideSSOConstants(AuthenticatorModule instance, String redirectUri,
      Context context, SSOCrypto crypto) {
    return Preconditions.checkNotNull(instance.provideSSOConstants(redirectUri, context, crypto), "Cannot return null from a non-@Nullable @Provides method");
  }
}
