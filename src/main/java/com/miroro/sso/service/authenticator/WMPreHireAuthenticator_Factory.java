/*
 * Supplies WMPreHireAuthenticator instances to Dagger by taking each of the five constructor
 * arguments from its own Provider at the moment get() runs. create() wraps a set of providers in a
 * factory. newInstance() is the one place that calls the constructor, so the graph and direct
 * callers build the object the same way.
 */
package com.miroro.sso.service.authenticator;

import android.content.Context;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.oauth.PingFed;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMPreHireAuthenticator_Factory implements Factory<WMPreHireAuthenticator> {
  /**
   * The providers are read only inside get(), so every call makes a fresh lookup. Whether that
   * lookup returns a shared or a new object depends on each provider, not on this class.
   */
  private final Provider<Context> mContextProvider;

  private final Provider<PingFed> pingFedProvider;

  private final Provider<WMPreHireAccountManagerImpl> wmAccountManagerImplProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  private final Provider<LoggerUtils> loggerUtilsProvider;

  public WMPreHireAuthenticator_Factory(
      Provider<Context> mContextProvider,
      Provider<PingFed> pingFedProvider,
      Provider<WMPreHireAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<LoggerUtils> loggerUtilsProvider) {
    this.mContextProvider = mContextProvider;
    this.pingFedProvider = pingFedProvider;
    this.wmAccountManagerImplProvider = wmAccountManagerImplProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.loggerUtilsProvider = loggerUtilsProvider;
  }

  @Override
  public WMPreHireAuthenticator get() {
    // Arguments are fetched in constructor order: context, PingFed, account manager, properties
    // store, logger. A new authenticator is built on every call, since nothing is cached here.
    return newInstance(mContextProvider.get(), pingFedProvider.get(), wmAccountManagerImplProvider.get(), propertiesStoreProvider.get(), loggerUtilsProvider.get());
  }

  public static WMPreHireAuthenticator_Factory create(
      Provider<Context> mContextProvider,
      Provider<PingFed> pingFedProvider,
      Provider<WMPreHireAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<LoggerUtils> loggerUtilsProvider) {
    return new WMPreHireAuthenticator_Factory(mContextProvider, pingFedProvider, wmAccountManagerImplProvider, propertiesStoreProvider, loggerUtilsProvider);
  }

  /**
   * Static, so code that already holds the five dependencies can build an authenticator without
   * going through providers.
   */
  public static WMPreHireAuthenticator newInstance(Context mContext, PingFed pingFed, WMPreHireAccountManagerImpl wmAccountManagerImpl, PropertiesStore propertiesStore, LoggerUtils loggerUtils) {
    return new WMPreHireAuthenticator(mContext, pingFed, wmAccountManagerImpl, propertiesStore, loggerUtils);
  }
}
