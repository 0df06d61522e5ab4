/*
 * Sets the propertyStore field of a UserDataSource. injectMembers takes the value from the
 * provider on each call. The static injectPropertyStore takes a value directly, and
 * UserDataSource_Factory uses it after constructing the object.
 */
package com.miroro.sso.service.user;

import com.miroro.sso.service.utils.PropertiesStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserDataSource_MembersInjector implements MembersInjector<UserDataSource> {
  private final Provider<PropertiesStore> propertyStoreProvider;

  public UserDataSource_MembersInjector(Provider<PropertiesStore> propertyStoreProvider) {
    this.propertyStoreProvider = propertyStoreProvider;
  }

  public static MembersInjector<UserDataSource> create(
      Provider<PropertiesStore> propertyStoreProvider) {
    return new UserDataSource_MembersInjector(propertyStoreProvider);
  }

  @Override
  public void injectMembers(UserDataSource instance) {
    injectPropertyStore(instance, propertyStoreProvider.get());
  }

  public static void injectPropertyStore(
      UserDataSource instance, PropertiesStore propertyStore) {
    // A plain field assignment, so calling it again replaces the previous store.
    instance.propertyStore = propertyStore;
  }
}
