/*
 * Supplies an OpenIdClient by fetching ten dependencies from their providers and passing them to
 * AuthenticatorModule.provideOpenIdClient. Providers are held rather than values, so nothing is
 * resolved until get runs. Every get call resolves all ten again and asks the module for a client,
 * and any caching comes from how the surrounding graph wraps these providers. A null client from
 * the module becomes a NullPointerException.
 */
package com.miroro.sso.di;

import com.miroro.sso.oauth.OpenIdClient;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;
import com.miroro.sso.service.compatibility.IAMUser;
import com.miroro.sso.service.user.UserDataSource;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOBroadcasts;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.sso.utils.SSOClientUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorModule_ProvideOpenIdClientFactory implements Factory<OpenIdClient> {
  private final AuthenticatorModule module;

  private final Provider<SSOConstants> constantsProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  private final Provider<AccountManagerWrapper> accountManagerWrapperProvider;

  private final Provider<SSOClientUtils> ssoClientUtilsProvider;

  private final Provider<IAMUser> iamUserProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  private final Provider<UserDataSource> userDataSourceProvider;

  /**
   * The user agent and the SSO version are both Provider<String>, so the compiler cannot tell them
   * apart. Only their position in the constructor and create argument lists keeps them from being
   * swapped.
   */
  private final Provider<String> userAgentProvider;

  private final Provider<String> ssoVersionProvider;

  /**
   * Every argument is stored without a null check, so a null provider surfaces only when get
   * dereferences it.
   */
  public AuthenticatorModule_ProvideOpenIdClientFactory(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider, Provider<LoggerUtils> loggerProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider, Provider<IAMUser> iamUserProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<String> userAgentProvider,
      Provider<String> ssoVersionProvider) {
    this.module = module;
    this.constantsProvider = constantsProvider;
    this.loggerProvider = loggerProvider;
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
    this.accountManagerWrapperProvider = accountManagerWrapperProvider;
    this.ssoClientUtilsProvider = ssoClientUtilsProvider;
    this.iamUserProvider = iamUserProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.userDataSourceProvider = userDataSourceProvider;
    this.userAgentProvider = userAgentProvider;
    this.ssoVersionProvider = ssoVersionProvider;
  }

  @Override
  public OpenIdClient get() {
    // Dependencies are fetched left to right in the order below, so providers that build their
    // values lazily are triggered in this order on every call.
    return provideOpenIdClient(module, constantsProvider.get(), loggerProvider.get(), ssoBroadcastsProvider.get(), accountManagerWrapperProvider.get(), ssoClientUtilsProvider.get(), iamUserProvider.get(), propertiesStoreProvider.get(), userDataSourceProvider.get(), userAgentProvider.get(), ssoVersionProvider.get());
  }

  public static AuthenticatorModule_ProvideOpenIdClientFactory create(AuthenticatorModule module,
      Provider<SSOConstants> constantsProvider, Provider<LoggerUtils> loggerProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<AccountManagerWrapper> accountManagerWrapperProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider, Provider<IAMUser> iamUserProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<UserDataSource> userDataSourceProvider, Provider<String> userAgentProvider,
      Provider<String> ssoVersionProvider) {
    return new AuthenticatorModule_ProvideOpenIdClientFactory(module, constantsProvider, loggerProvider, ssoBroadcastsProvider, accountManagerWrapperProvider, ssoClientUtilsProvider, iamUserProvider, propertiesStoreProvider, userDataSourceProvider, userAgentProvider, ssoVersionProvider);
  }

  /**
   * Static so a caller that already holds resolved values can build a client without creating
   * providers; it forwards the arguments to the module method in the same order.
   */
  public static OpenIdClient provideOpenIdClient(AuthenticatorModule instance,
      SSOConstants constants, LoggerUtils logger, SSOBroadcasts ssoBroadcasts,
      AccountManagerWrapper accountManagerWrapper, SSOClientUtils ssoClientUtils, IAMUser iamUser,
      PropertiesStore propertiesStore, UserDataSource userDataSource, String userAgent,
      String ssoVersion) {
    // The module method is not marked @Nullable, so a null return is treated as a programming
    // error and throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideOpenIdClient(constants, logger, ssoBroadcasts, accountManagerWrapper, ssoClientUtils, iamUser, propertiesStore, userDataSource, userAgent, ssoVersion), "Cannot return null from a non-@Nullable @Provides method");
  }
}
