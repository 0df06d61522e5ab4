/*
 * Writes a LoggerUtils into the logger field of a VersionMonitor. injectMembers takes it from the
 * provider on each call. The static injectLogger takes it directly, and VersionMonitor_Factory
 * calls it after constructing the monitor.
 */
package com.miroro.sso.service.version;

import com.miroro.sso.service.utils.LoggerUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VersionMonitor_MembersInjector implements MembersInjector<VersionMonitor> {
  private final Provider<LoggerUtils> loggerProvider;

  public VersionMonitor_MembersInjector(Provider<LoggerUtils> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<VersionMonitor> create(Provider<LoggerUtils> loggerProvider) {
    return new VersionMonitor_MembersInjector(loggerProvider);
  }

  @Override
  public void injectMembers(VersionMonitor instance) {
    injectLogger(instance, loggerProvider.get());
  }

  /**
   * Replaces any logger already set on the instance.
   */
  public static void injectLogger(VersionMonitor instance, LoggerUtils logger) {
    instance.logger = logger;
  }
}
