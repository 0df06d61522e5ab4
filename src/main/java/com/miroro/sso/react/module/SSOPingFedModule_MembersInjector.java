/*
 * Sets the two field dependencies of an SSOPingFedModule from Dagger providers. injectMembers
 * takes one value from each provider and passes it to the matching static setter, which writes the
 * field directly. The static setters can also be called on their own with values the caller
 * already holds.
 */
package com.miroro.sso.react.module;

import com.miroro.sso.WMSingleSignOn;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SSOPingFedModule_MembersInjector implements MembersInjector<SSOPingFedModule> {
  private final Provider<WMSingleSignOn> wmSingleSignOnProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public SSOPingFedModule_MembersInjector(
      Provider<WMSingleSignOn> wmSingleSignOnProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.wmSingleSignOnProvider = wmSingleSignOnProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  public static MembersInjector<SSOPingFedModule> create(
      Provider<WMSingleSignOn> wmSingleSignOnProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new SSOPingFedModule_MembersInjector(wmSingleSignOnProvider, propertiesStoreProvider);
  }

  @Override
  public void injectMembers(SSOPingFedModule instance) {
    // Each injection asks the providers again, so an unscoped provider hands over a fresh object
    // every time; the sign-on object is set before the properties store.
    injectWmSingleSignOn(instance, wmSingleSignOnProvider.get());
    injectPropertiesStore(instance, propertiesStoreProvider.get());
  }

  public static void injectWmSingleSignOn(
      SSOPingFedModule instance, WMSingleSignOn wmSingleSignOn) {
    instance.wmSingleSignOn = wmSingleSignOn;
  }

  public static void injectPropertiesStore(
      SSOPingFedModule instance, PropertiesStore propertiesStore) {
    instance.propertiesStore = propertiesStore;
  }
}
