/*
 * A Dagger members injector that fills the authenticator field of an AccountAuthenticatorService
 * that already exists. The provider is read on each injectMembers call, and the field is assigned
 * directly from this class, so the field must stay visible to this package and cannot be private.
 */
package com.miroro.sso.service;

import com.miroro.sso.service.authenticator.WMAuthenticator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountAuthenticatorService_MembersInjector implements MembersInjector<AccountAuthenticatorService> {
  private final Provider<WMAuthenticator> authenticatorProvider;

  public AccountAuthenticatorService_MembersInjector(Provider<WMAuthenticator> authenticatorProvider) {
    this.authenticatorProvider = authenticatorProvider;
  }

  public static MembersInjector<AccountAuthenticatorService> create(Provider<WMAuthenticator> authenticatorProvider) {
    return new AccountAuthenticatorService_MembersInjector(authenticatorProvider);
  }

  @Override
  public void injectMembers(AccountAuthenticatorService instance) {
    injectAuthenticator(instance, authenticatorProvider.get());
  }

  /**
   * The static form lets a caller inject an authenticator it already holds, without going through
   * a provider.
   */
  public static void injectAuthenticator(AccountAuthenticatorService instance, WMAuthenticator authenticator) {
    instance.authenticator = authenticator;
  }
}
