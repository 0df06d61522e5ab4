/*
 * Builds a WMUserAdapter in two steps: the account manager wrapper goes through the constructor,
 * then WMUserAdapter_MembersInjector writes the version monitor into a field. The providers are
 * only stored until get is called, so each get makes a new adapter and draws new dependencies.
 */
package com.miroro.sso.service.data;

import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.version.VersionMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMUserAdapter_Factory implements Factory<WMUserAdapter> {
  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<VersionMonitor> versionMonitorProvider;

  public WMUserAdapter_Factory(
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<VersionMonitor> versionMonitorProvider) {
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.versionMonitorProvider = versionMonitorProvider;
  }

  @Override
  public WMUserAdapter get() {
    WMUserAdapter instance = newInstance(accountManagerWrapperProvider.get());
    // The version monitor is set only after the constructor returns, so it is not available while
    // the adapter is being constructed.
    WMUserAdapter_MembersInjector.injectVersionMonitor(instance, versionMonitorProvider.get());
    return instance;
  }

  public static WMUserAdapter_Factory create(
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<VersionMonitor> versionMonitorProvider) {
    return new WMUserAdapter_Factory(accountManagerWrapperProvider, versionMonitorProvider);
  }

  public static WMUserAdapter newInstance(AccountManagerWrapper accountManagerWrapper) {
    return new WMUserAdapter(accountManagerWrapper);
  }
}
