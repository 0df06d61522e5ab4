package com.miroro.sso.utils;

import android.content.Context;
import com.miroro.sso.monitor.UserStore;
import com.miroro.sso.service.compatibility.IAMUser;
import com.miroro.sso.service.data.WMAccountManagerImpl;
import com.miroro.sso.service.data.WMPreHireAccountManagerImpl;
import com.miroro.sso.service.data.WMUserAdapter;
import com.miroro.sso.service.utils.PropertiesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOClientUtils_Factory implements Factory<SSOClientUtils> {
  private final Provider<Context> contextProvider;

  private final Provider<WMAccountManagerImpl> wmAccountManagerImplProvider;

  private final Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider;

  private final Provider<WMUserAdapter> wmUserAdapterProvider;

  private final Provider<UserStore> userStoreProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  private final Provider<IAMUser> iamUserProvider;

  public SSOClientUtils_Factory(
      Provider<Context> contextProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider,
      Provider<WMUserAdapter> wmUserAdapterProvider,
      Provider<UserStore> userStoreProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<IAMUser> iamUserProvider) {
    this.contextProvider = contextProvider;
    this.wmAccountManagerImplProvider = wmAccountManagerImplProvider;
    this.wmPreHireAccountManagerImplProvider = wmPreHireAccountManagerImplProvider;
    this.wmUserAdapterProvider = wmUserAdapterProvider;
    this.userStoreProvider = userStoreProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.iamUserProvider = iamUserProvider;
  }

  @Override
  public SSOClientUtils get() {
    return newInstance(contextProvider.get(), wmAccountManagerImplProvider.get(), wmPreHireAccountManagerImplProvider.get(), wmUserAdapterProvider.get(), userStoreProvider.get(), propertiesStoreProvider.get(), iamUserProvider.get());
  }

  public static SSOClientUtils_Factory create(
      Provider<Context> contextProvider,
      Provider<WMAccountManagerImpl> wmAccountManagerImplProvider,
      Provider<WMPreHireAccountManagerImpl> wmPreHireAccountManagerImplProvider,
      Provider<WMUserAdapter> wmUserAdapterProvider,
      Provider<UserStore> userStoreProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<IAMUser> iamUserProvider) {
    return new SSOClientUtils_Factory(contextProvider, wmAccountManagerImplProvider, wmPreHireAccountManagerImplProvider, wmUserAdapterProvider, userStoreProvider, propertiesStoreProvider, iamUserProvider);
  }

  public static SSOClientUtils newInstance(Context context, WMAccountManagerImpl wmAccountManagerImpl, WMPreHireAccountManagerImpl wmPreHireAccountManagerImpl, WMUserAdapter wmUserAdapter, UserStore userStore, PropertiesStore propertiesStore, IAMUser iamUser) {
    return new SSOClientUtils(context, wmAccountManagerImpl, wmPreHireAccountManagerImpl, wmUserAdapter, userStore, propertiesStore, iamUser);
  }
}
