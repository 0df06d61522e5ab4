/*
 * Builds a UserDataSource by passing a KGraphClient to its constructor. It then sets the
 * propertyStore field through UserDataSource_MembersInjector. Each get resolves both providers
 * afresh and returns a new object.
 */
package com.miroro.sso.service.user;

import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserDataSource_Factory implements Factory<UserDataSource> {
  private final Provider<KGraphClient> kGraphClientProvider;

  private final Provider<PropertiesStore> propertyStoreProvider;

  public UserDataSource_Factory(
      Provider<KGraphClient> kGraphClientProvider,
      Provider<PropertiesStore> propertyStoreProvider) {
    this.kGraphClientProvider = kGraphClientProvider;
    this.propertyStoreProvider = propertyStoreProvider;
  }

  @Override
  public UserDataSource get() {
    UserDataSource instance = newInstance(kGraphClientProvider.get());
    // The store is written after construction, so the constructor cannot use it; the source is
    // fully set up only once get returns.
    UserDataSource_MembersInjector.injectPropertyStore(instance, propertyStoreProvider.get());
    return instance;
  }

  public static UserDataSource_Factory create(
      Provider<KGraphClient> kGraphClientProvider,
      Provider<PropertiesStore> propertyStoreProvider) {
    return new UserDataSource_Factory(kGraphClientProvider, propertyStoreProvider);
  }

  public static UserDataSource newInstance(KGraphClient kGraphClient) {
    return new UserDataSource(kGraphClient);
  }
}
