/*
 * Builds CheckClockStatus objects for Dagger from eight providers. Six feed the constructor, and
 * two, SSOConstants and WMUserAdapter, are written into fields of the finished object. Because of
 * that split, code running inside CheckClockStatus's constructor cannot see those two fields yet;
 * they are filled in only after newInstance() returns. create() bundles the providers into a
 * factory. newInstance() covers only the constructor part.
 */
package com.miroro.sso.service.clock;

import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.data.WMUserAdapter;
import com.miroro.sso.service.handlers.TokenRefreshImpl;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.SSOBroadcasts;
import com.miroro.sso.service.utils.SSOConstants;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckClockStatus_Factory implements Factory<CheckClockStatus> {
  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  private final Provider<AccountManagerWrapper> accountManagerProvider;

  private final Provider<RequestAdapter> requestAdapterProvider;

  /**
   * Named clockStatusServiceProvider but supplies a ClockCheckService, which becomes the fourth
   * constructor argument.
   */
  private final Provider<ClockCheckService> clockStatusServiceProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<TokenRefreshImpl> tokenRefreshImplProvider;

  /**
   * This provider and the next are not constructor inputs; get() reads them only after the
   * instance exists.
   */
  private final Provider<SSOConstants> ssoConstantsProvider;

  private final Provider<WMUserAdapter> wmUserAdapterProvider;

  public CheckClockStatus_Factory(
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<AccountManagerWrapper> accountManagerProvider,
      Provider<RequestAdapter> requestAdapterProvider,
      Provider<ClockCheckService> clockStatusServiceProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider,
      Provider<SSOConstants> ssoConstantsProvider,
      Provider<WMUserAdapter> wmUserAdapterProvider) {
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.requestAdapterProvider = requestAdapterProvider;
    this.clockStatusServiceProvider = clockStatusServiceProvider;
    this.loggerProvider = loggerProvider;
    this.tokenRefreshImplProvider = tokenRefreshImplProvider;
    this.ssoConstantsProvider = ssoConstantsProvider;
    this.wmUserAdapterProvider = wmUserAdapterProvider;
  }

  @Override
  public CheckClockStatus get() {
    // The six constructor dependencies are fetched in the constructor's order, and a new object is
    // made on every call.
    CheckClockStatus instance = newInstance(ssoBroadcastsProvider.get(), accountManagerProvider.get(), requestAdapterProvider.get(), clockStatusServiceProvider.get(), loggerProvider.get(), tokenRefreshImplProvider.get());
    // These assignments run after construction, so neither value is available to constructor code.
    // Without these two lines both fields would stay at their default.
    instance.ssoConstants = ssoConstantsProvider.get();
    instance.wmUserAdapter = wmUserAdapterProvider.get();
    return instance;
  }

  public static CheckClockStatus_Factory create(
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<AccountManagerWrapper> accountManagerProvider,
      Provider<RequestAdapter> requestAdapterProvider,
      Provider<ClockCheckService> clockStatusServiceProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider,
      Provider<SSOConstants> ssoConstantsProvider,
      Provider<WMUserAdapter> wmUserAdapterProvider) {
    return new CheckClockStatus_Factory(ssoBroadcastsProvider, accountManagerProvider, requestAdapterProvider, clockStatusServiceProvider, loggerProvider, tokenRefreshImplProvider, ssoConstantsProvider, wmUserAdapterProvider);
  }

  /**
   * Leaves ssoConstants and wmUserAdapter unset, so a caller using this directly has to assign
   * them the way get() does.
   */
  public static CheckClockStatus newInstance(SSOBroadcasts ssoBroadcasts, AccountManagerWrapper accountManager, RequestAdapter requestAdapter, ClockCheckService clockStatusService, LoggerUtils logger, TokenRefreshImpl tokenRefreshImpl) {
    return new CheckClockStatus(ssoBroadcasts, accountManager, requestAdapter, clockStatusService, logger, tokenRefreshImpl);
  }
}
