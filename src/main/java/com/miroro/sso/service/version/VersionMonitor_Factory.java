/*
 * Constructs VersionMonitor objects from five providers. The account manager, user data source,
 * broadcasts helper and token refresh handler go to the constructor. The logger is set afterwards
 * through VersionMonitor_MembersInjector. create only stores the providers; every get resolves all
 * five and returns a new monitor, with the logger assigned before the monitor is handed back.
 */
package com.miroro.sso.service.version;

import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.handlers.TokenRefreshImpl;
import com.miroro.sso.service.user.UserDataSource;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.SSOBroadcasts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VersionMonitor_Factory implements Factory<VersionMonitor> {
  private final Provider<WMAccountManagerImpl> accountManagerImplProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  private final Provider<TokenRefreshImpl> tokenRefreshImplProvider;

  /**
   * The only dependency not passed to the constructor; it is written into the logger field after
   * construction.
   */
  private final Provider<LoggerUtils> loggerProvider;

  public VersionMonitor_Factory(Provider<WMAccountManagerImpl> accountManagerImplProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider, Provider<LoggerUtils> loggerProvider) {
    this.accountManagerImplProvider = accountManagerImplProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
    this.tokenRefreshImplProvider = tokenRefreshImplProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public VersionMonitor get() {
    // The four constructor arguments are resolved in parameter order before the logger provider is
    // asked.
    VersionMonitor instance =
        newInstance(accountManagerImplProvider.get(), userDataSourceProvider.get(),
            ssoBroadcastsProvider.get(), tokenRefreshImplProvider.get());
    // Code running inside the VersionMonitor constructor does not yet have the injected logger,
    // because it is assigned only here.
    VersionMonitor_MembersInjector.injectLogger(instance, loggerProvider.get());
    return instance;
  }

  public static VersionMonitor_Factory create(
      Provider<WMAccountManagerImpl> accountManagerImplProvider,
      Provider<UserDataSource> userDataSourceProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider, Provider<LoggerUtils> loggerProvider) {
    return new VersionMonitor_Factory(accountManagerImplProvider, userDataSourceProvider, ssoBroadcastsProvider,
        tokenRefreshImplProvider, loggerProvider);
  }

  /**
   * Takes only the four constructor values, so a caller that uses it directly must set the logger
   * itself through VersionMonitor_MembersInjector.
   */
  public static VersionMonitor newInstance(WMAccountManagerImpl accountManagerImpl,
      UserDataSource userDataSource, SSOBroadcasts ssoBroadcasts, TokenRefreshImpl tokenRefreshImpl) {
    return new VersionMonitor(accountManagerImpl, userDataSource, ssoBroadcasts, tokenRefreshImpl);
  }
}
