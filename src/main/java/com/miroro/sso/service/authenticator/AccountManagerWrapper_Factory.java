/*
 * A Dagger factory for AccountManagerWrapper that mixes constructor and field injection. The two
 * account managers go to the constructor, and the property store is set on the new instance
 * afterwards. Between those two steps the wrapper exists without its propertiesStore, so its
 * constructor cannot use that field.
 */
package com.miroro.sso.service.authenticator;

import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than values, and each get call reads all three afresh.
 */
public final class AccountManagerWrapper_Factory implements Factory<AccountManagerWrapper> {
  private final Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider;

  private final Provider<WMAccountManagerImpl> wmAccountManagerImplProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  public AccountManagerWrapper_Factory(
      Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    this.wmPreHireAccountManagerImplProvider = wmPreHireAccountManagerImplProvider;
    this.wmAccountManagerImplProvider = wmAccountManagerImplProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
  }

  @Override
  public AccountManagerWrapper get() {
    // newInstance takes only the constructor arguments, so calling it on its own gives a wrapper
    // whose propertiesStore is still unset.
    AccountManagerWrapper instance = newInstance(wmPreHireAccountManagerImplProvider.get(), wmAccountManagerImplProvider.get());
    instance.propertiesStore = propertiesStoreProvider.get();
    return instance;
  }

  public static AccountManagerWrapper_Factory create(
      Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<PropertiesStore> propertiesStoreProvider) {
    return new AccountManagerWrapper_Factory(wmPreHireAccountManagerImplProvider, wmAccountManagerImplProvider, propertiesStoreProvider);
  }

  public static AccountManagerWrapper newInstance(WMPreHireAccountManagerImpl wmPreHireAccountManagerImpl, WMAccountManagerImpl wmAccountManagerImpl) {
    return new AccountManagerWrapper(wmPreHireAccountManagerImpl, wmAccountManagerImpl);
  }
}
