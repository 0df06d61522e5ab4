/*
 * A Dagger factory that builds an SSOProcessMonitor from six providers, one for each constructor
 * argument. The providers are stored when the factory is made and are only queried inside get.
 * Because of this, nothing is built until a monitor is requested. Whether two get calls share an
 * argument instance depends on the scope of that argument's provider.
 */
package com.miroro.sso.monitor;

import android.content.Context;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOBroadcasts;
import com.miroro.sso.utils.SSOClientUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOProcessMonitor_Factory implements Factory<SSOProcessMonitor> {
  /**
   * Each field holds a provider rather than a value, so resolution waits until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SSOClientUtils> ssoClientUtilsProvider;

  private final Provider<WMAccountManagerImpl> wmAccountManagerImplProvider;

  private final Provider<UserStore> userStoreProvider;

  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public SSOProcessMonitor_Factory(
      Provider<Context> contextProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<UserStore> userStoreProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.contextProvider = contextProvider;
    this.ssoClientUtilsProvider = ssoClientUtilsProvider;
    this.wmAccountManagerImplProvider = wmAccountManagerImplProvider;
    this.userStoreProvider = userStoreProvider;
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public SSOProcessMonitor get() {
    // Every call reads all six providers afresh, in constructor parameter order, and passes the
    // results to newInstance.
    return newInstance(contextProvider.get(), ssoClientUtilsProvider.get(), wmAccountManagerImplProvider.get(), userStoreProvider.get(), ssoBroadcastsProvider.get(), propertiesStoreProvider.get());
  }

  /**
   * Static form of the constructor; the resulting factory is the same.
   */
  public static SSOProcessMonitor_Factory create(
      Provider<Context> contextProvider,
      Provider<SSOClientUtils> ssoClientUtilsProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<UserStore> userStoreProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new SSOProcessMonitor_Factory(contextProvider, ssoClientUtilsProvider, wmAccountManagerImplProvider, userStoreProvider, ssoBroadcastsProvider, propertiesStoreProvider);
  }

  /**
   * Builds a monitor from ready values without any providers. The argument order must match the
   * monitor's constructor.
   */
  public static SSOProcessMonitor newInstance(Context context, SSOClientUtils ssoClientUtils, WMAccountManagerImpl wmAccountManagerImpl, UserStore userStore, SSOBroadcasts ssoBroadcasts, PropertiesStore propertiesStore) {
    return new SSOProcessMonitor(context, ssoClientUtils, wmAccountManagerImpl, userStore, ssoBroadcasts, propertiesStore);
  }
}
