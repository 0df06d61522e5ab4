/*
 * A Dagger factory that builds a WMAuthenticator from the context, the PingFed client, the account
 * manager, the property store and the logger utilities, all passed to its constructor. The
 * providers are saved when the factory is made and are read only inside get, so nothing is built
 * until an authenticator is requested. Each get makes a new authenticator unless the component
 * keeps the result.
 */
package com.miroro.sso.service.authenticator;

import android.content.Context;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMAuthenticator_Factory implements Factory<WMAuthenticator> {
  private final Provider<Context> mContextProvider;

  private final Provider<PingFed> pingFedProvider;

  private final Provider<WMAccountManagerImpl> wmAccountManagerImplProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  private final Provider<LoggerUtils> loggerUtilsProvider;

  public WMAuthenticator_Factory(
      Provider<Context> mContextProvider,
      Provider<PingFed> pingFedProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<LoggerUtils> loggerUtilsProvider) {
    this.mContextProvider = mContextProvider;
    this.pingFedProvider = pingFedProvider;
    this.wmAccountManagerImplProvider = wmAccountManagerImplProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.loggerUtilsProvider = loggerUtilsProvider;
  }

  @Override
  public WMAuthenticator get() {
    // The provider order follows the constructor's parameter order, so a change to that
    // constructor also changes this call and newInstance.
    return newInstance(mContextProvider.get(), pingFedProvider.get(), wmAccountManagerImplProvider.get(), propertiesStoreProvider.get(), loggerUtilsProvider.get());
  }

  /**
   * Gives the same factory as the public constructor, in static form.
   */
  public static WMAuthenticator_Factory create(
      Provider<Context> mContextProvider,
      Provider<PingFed> pingFedProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<LoggerUtils> loggerUtilsProvider) {
    return new WMAuthenticator_Factory(mContextProvider, pingFedProvider, wmAccountManagerImplProvider, propertiesStoreProvider, loggerUtilsProvider);
  }

  /**
   * Builds directly from ready values, without any providers.
   */
  public static WMAuthenticator newInstance(Context mContext, PingFed pingFed, WMAccountManagerImpl wmAccountManagerImpl, PropertiesStore propertiesStore, LoggerUtils loggerUtils) {
    return new WMAuthenticator(mContext, pingFed, wmAccountManagerImpl, propertiesStore, loggerUtils);
  }
}
