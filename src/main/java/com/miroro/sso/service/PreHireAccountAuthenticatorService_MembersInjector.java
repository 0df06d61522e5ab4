/*
 * A Dagger members injector for the pre-hire service. injectMembers takes a WMPreHireAuthenticator
 * from its provider and writes it straight into the service's authenticator field. The service
 * must therefore exist before injection, the field stays unset until this runs, and the field must
 * stay visible to this package.
 */
package com.miroro.sso.service;

import com.miroro.sso.service.authenticator.WMPreHireAuthenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreHireAccountAuthenticatorService_MembersInjector implements MembersInjector<PreHireAccountAuthenticatorService> {
  private final Provider<WMPreHireAuthenticator> authenticatorProvider;

  public PreHireAccountAuthenticatorService_MembersInjector(Provider<WMPreHireAuthenticator> authenticatorProvider) {
    this.authenticatorProvider = authenticatorProvider;
  }

  public static MembersInjector<PreHireAccountAuthenticatorService> create(Provider<WMPreHireAuthenticator> authenticatorProvider) {
    return new PreHireAccountAuthenticatorService_MembersInjector(authenticatorProvider);
  }

  @Override
  public void injectMembers(PreHireAccountAuthenticatorService instance) {
    injectAuthenticator(instance, authenticatorProvider.get());
  }

  /**
   * The static form lets a caller inject an authenticator it already holds, without going through
   * a provider.
   */
  public static void injectAuthenticator(PreHireAccountAuthenticatorService instance, WMPreHireAuthenticator authenticator) {
    instance.authenticator = authenticator;
  }
}
