/*
 * Supplies the redirect URI string by passing the Context from its provider to
 * AuthenticatorModule.provideRedirectUri, fetching the Context anew on each get call.
 */
package com.miroro.sso.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The result is bound as a plain String, so it is told apart from other String bindings only by
 * which factory is wired into which argument.
 */
public final class AuthenticatorModule_ProvideRedirectUriFactory implements Factory<String> {
  private final AuthenticatorModule module;

  private final Provider<Context> contextProvider;

  public AuthenticatorModule_ProvideRedirectUriFactory(AuthenticatorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideRedirectUri(module, contextProvider.get());
  }

  public static AuthenticatorModule_ProvideRedirectUriFactory create(AuthenticatorModule module,
      Provider<Context> contextProvider) {
    return new AuthenticatorModule_ProvideRedirectUriFactory(module, contextProvider);
  }

  public static String provideRedirectUri(AuthenticatorModule instance, Context context) {
    // A null URI from the module throws NullPointerException here instead of reaching its
    // consumers.
    return Preconditions.checkNotNull(instance.provideRedirectUri(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
