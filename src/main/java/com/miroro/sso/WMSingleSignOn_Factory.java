package com.miroro.sso;

import android.content.Context;
import com.miroro.sso.monitor.SSOProcessMonitor;
import com.miroro.sso.oauth.OpenIdClient;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.clock.ClockCheckWorker;
import com.miroro.sso.service.compatibility.IAMUser;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.data.WMUserAdapter;
import com.miroro.sso.service.handlers.TokenRefreshImpl;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOBroadcasts;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.sso.utils.SSOClientUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get call constructs a new WMSingleSignOn; whether its dependencies are shared between
 * calls depends on the providers.
 */
public final class WMSingleSignOn_Factory implements Factory<WMSingleSignOn> {
  /**
   * Each provider is read once per get call, in the constructor's parameter order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SSOProcessMonitor> processMonitorProvider;

  private final Provider<SSOConstants> constantsProvider;

  private final Provider<WMUserAdapter> userAdapterProvider;

  private final Provider<SSOBroadcasts> broadcastProvider;

  private final Provider<OpenIdClient> openIdClientProvider;

  private final Provider<IAMUser> iamUserProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<WMPreHireAccountManagerImpl> preHireaccountManagerImplProvider;

  private final Provider<WMAccountManagerImpl> associateAccountManagerImplProvider;

  private final Provider<SSOClientUtils> ssoClientUtilsProvider;

  private final Provider<TokenRefreshImpl> tokenRefreshImplProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  /**
   * Not used by the constructor: get puts its value into the field once the object exists.
   */
  private final Provider<ClockCheckWorker.Factory> clockCheckFactoryProvider;

  /**
   * Stores the providers without calling them, so no dependency is created until get runs.
   */
  public WMSingleSignOn_Factory(
      Provider<Context> contextProvider,
      Provider<SSOProcessMonitor> processMonitorProvider,
      Provider<SSOConstants> constantsProvider,
      Provider<WMUserAdapter> userAdapterProvider,
      Provider<SSOBroadcasts> broadcastProvider,
      Provider<OpenIdClient> openIdClientProvider,
      Provider<IAMUser> iamUserProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<WMPreHireAccountManagerImpl> preHireaccountManagerImplProvider,
      Provider<WMAccountManagerImpl> associateAccountManagerImplProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<ClockCheckWorker.Factory> clockCheckFactoryProvider) {
    this.contextProvider = contextProvider;
    this.processMonitorProvider = processMonitorProvider;
    this.constantsProvider = constantsProvider;
    this.userAdapterProvider = userAdapterProvider;
    this.broadcastProvider = broadcastProvider;
    this.openIdClientProvider = openIdClientProvider;
    this.iamUserProvider = iamUserProvider;
    this.loggerProvider = loggerProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.preHireaccountManagerImplProvider = preHireaccountManagerImplProvider;
    this.associateAccountManagerImplProvider = associateAccountManagerImplProvider;
    this.ssoClientUtilsProvider = ssoClientUtilsProvider;
    this.tokenRefreshImplProvider = tokenRefreshImplProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.clockCheckFactoryProvider = clockCheckFactoryProvider;
  }

  @Override
  public WMSingleSignOn get() {
    // Providers are called left to right in this order, and the object is fully constructed before
    // any field is set.
    WMSingleSignOn instance = newInstance(contextProvider.get(), processMonitorProvider.get(), constantsProvider.get(), userAdapterProvider.get(), broadcastProvider.get(), openIdClientProvider.get(), iamUserProvider.get(), loggerProvider.get(), accountManagerWrapperProvider.get(), preHireaccountManagerImplProvider.get(), associateAccountManagerImplProvider.get(), ssoClientUtilsProvider.get(), tokenRefreshImplProvider.get(), propertiesStoreProvider.get());
    // Field injection after construction, so the WMSingleSignOn constructor runs before
    // clockCheckFactory receives this value.
    instance.clockCheckFactory = clockCheckFactoryProvider.get();
    return instance;
  }

  /**
   * Does the same as the constructor, letting callers build the factory without using new.
   */
  public static WMSingleSignOn_Factory create(
      Provider<Context> contextProvider,
      Provider<SSOProcessMonitor> processMonitorProvider,
      Provider<SSOConstants> constantsProvider,
      Provider<WMUserAdapter> userAdapterProvider,
      Provider<SSOBroadcasts> broadcastProvider,
      Provider<OpenIdClient> openIdClientProvider,
      Provider<IAMUser> iamUserProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<WMPreHireAccountManagerImpl> preHireaccountManagerImplProvider,
      Provider<WMAccountManagerImpl> associateAccountManagerImplProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider,
      Provider<TokenRefreshImpl> tokenRefreshImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<ClockCheckWorker.Factory> clockCheckFactoryProvider) {
    return new WMSingleSignOn_Factory(contextProvider, processMonitorProvider, constantsProvider, userAdapterProvider, broadcastProvider, openIdClientProvider, iamUserProvider, loggerProvider, accountManagerWrapperProvider, preHireaccountManagerImplProvider, associateAccountManagerImplProvider, ssoClientUtilsProvider, tokenRefreshImplProvider, propertiesStoreProvider, clockCheckFactoryProvider);
  }

  /**
   * Constructs the object from values the caller already has; it never sets clockCheckFactory,
   * which only get assigns.
   */
  public static WMSingleSignOn newInstance(Context context, SSOProcessMonitor processMonitor, SSOConstants constants, WMUserAdapter userAdapter, SSOBroadcasts broadcast, OpenIdClient openIdClient, IAMUser iamUser, LoggerUtils logger, AccountManagerWrapper accountManagerWrapper, WMPreHireAccountManagerImpl preHireaccountManagerImpl, WMAccountManagerImpl associateAccountManagerImpl, SSOClientUtils ssoClientUtils, TokenRefreshImpl tokenRefreshImpl, PropertiesStore propertiesStore) {
    return new WMSingleSignOn(context, processMonitor, constants, userAdapter, broadcast, openIdClient, iamUser, logger, accountManagerWrapper, preHireaccountManagerImpl, associateAccountManagerImpl, ssoClientUtils, tokenRefreshImpl, propertiesStore);
  }
}
