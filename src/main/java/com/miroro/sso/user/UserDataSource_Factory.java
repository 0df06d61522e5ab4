/*
 * Dagger factory that builds a UserDataSource around a KGraphClient taken from one provider; get()
 * goes through newInstance, which calls the constructor, and create wraps the provider.
 */
package com.miroro.sso.user;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataSource_Factory implements Factory<UserDataSource> {
  private final Provider<KGraphClient> kGraphClientProvider;

  public UserDataSource_Factory(Provider<KGraphClient> kGraphClientProvider) {
    this.kGraphClientProvider = kGraphClientProvider;
  }

  @Override
  public UserDataSource get() {
    // A fresh client is requested from the provider on each call.
    return newInstance(kGraphClientProvider.get());
  }

  public static UserDataSource_Factory create(Provider<KGraphClient> kGraphClientProvider) {
    return new UserDataSource_Factory(kGraphClientProvider);
  }

  public static UserDataSource newInstance(KGraphClient kGraphClient) {
    return new UserDataSource(kGraphClient);
  }
}
