/*
 * Writes a VersionMonitor into the versionMonitor field of a WMUserAdapter. injectMembers asks the
 * provider for a value on every call. The static injectVersionMonitor takes a value directly, and
 * WMUserAdapter_Factory calls it right after constructing the adapter.
 */
package com.miroro.sso.service.data;

import com.miroro.sso.service.version.VersionMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WMUserAdapter_MembersInjector implements MembersInjector<WMUserAdapter> {
  private final Provider<VersionMonitor> versionMonitorProvider;

  public WMUserAdapter_MembersInjector(Provider<VersionMonitor> versionMonitorProvider) {
    this.versionMonitorProvider = versionMonitorProvider;
  }

  public static MembersInjector<WMUserAdapter> create(
      Provider<VersionMonitor> versionMonitorProvider) {
    return new WMUserAdapter_MembersInjector(versionMonitorProvider);
  }

  @Override
  public void injectMembers(WMUserAdapter instance) {
    injectVersionMonitor(instance, versionMonitorProvider.get());
  }

  /**
   * Stores the value as given, including null, and replaces any monitor already set.
   */
  public static void injectVersionMonitor(
      WMUserAdapter instance, VersionMonitor versionMonitor) {
    instance.versionMonitor = versionMonitor;
  }
}
