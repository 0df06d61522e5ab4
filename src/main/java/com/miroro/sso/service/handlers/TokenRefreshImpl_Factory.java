/*
 * Constructs TokenRefreshImpl objects for Dagger from providers of PingFed, TokenRefreshSSOImpl, a
 * logger and SSOBroadcasts. Each one is read afresh on every get() and passed in that order to the
 * constructor. create() bundles the four providers, and newInstance() is the static construction
 * step shared with direct callers.
 */
package com.miroro.sso.service.handlers;

import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.SSOBroadcasts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenRefreshImpl_Factory implements Factory<TokenRefreshImpl> {
  /**
   * Supplies the PingFed instance, passed on as the openIdClient argument.
   */
  private final Provider<PingFed> openIdClientProvider;

  /**
   * Supplies TokenRefreshSSOImpl, not TokenRefreshImpl, as the second constructor argument.
   */
  private final Provider<TokenRefreshSSOImpl> tokenRefreshImplProvider;

  private final Provider<LoggerUtils> loggerUtilsProvider;

  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  public TokenRefreshImpl_Factory(
      Provider<PingFed> openIdClientProvider,
      Provider<TokenRefreshSSOImpl> tokenRefreshImplProvider,
      Provider<LoggerUtils> loggerUtilsProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider) {
    this.openIdClientProvider = openIdClientProvider;
    this.tokenRefreshImplProvider = tokenRefreshImplProvider;
    this.loggerUtilsProvider = loggerUtilsProvider;
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
  }

  @Override
  public TokenRefreshImpl get() {
    // A new TokenRefreshImpl is built on every call; this factory caches nothing.
    return newInstance(openIdClientProvider.get(), tokenRefreshImplProvider.get(), loggerUtilsProvider.get(), ssoBroadcastsProvider.get());
  }

  public static TokenRefreshImpl_Factory create(
      Provider<PingFed> openIdClientProvider,
      Provider<TokenRefreshSSOImpl> tokenRefreshImplProvider,
      Provider<LoggerUtils> loggerUtilsProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider) {
    return new TokenRefreshImpl_Factory(openIdClientProvider, tokenRefreshImplProvider, loggerUtilsProvider, ssoBroadcastsProvider);
  }

  public static TokenRefreshImpl newInstance(PingFed openIdClient, TokenRefreshSSOImpl tokenRefreshImpl, LoggerUtils loggerUtils, SSOBroadcasts ssoBroadcasts) {
    return new TokenRefreshImpl(openIdClient, tokenRefreshImpl, loggerUtils, ssoBroadcasts);
  }
}
