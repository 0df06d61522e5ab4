/*
 * Builds WMPreHireAccountManagerImpl objects for Dagger in two steps. The constructor receives
 * only the Context, and afterwards the logger, encryption service, PropertiesStore and
 * SSOConstants are assigned to fields of the new instance. Any code in the constructor therefore
 * runs before those four are present. newInstance() covers only the first step, so using it
 * directly yields an object whose four fields are still empty until someone assigns them as get()
 * does.
 */
package com.miroro.sso.service.data;

import android.content.Context;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.store.encryption.WmEncryptionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMPreHireAccountManagerImpl_Factory implements Factory<WMPreHireAccountManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<LoggerUtils> loggerUtilsProvider;

  private final Provider<WmEncryptionService> encryptionServiceProvider;

  /**
   * Supplies a PropertiesStore that ends up in the ssoProperties field, not in the constructor.
   */
  private final Provider<PropertiesStore> ssoPropertiesProvider;

  private final Provider<SSOConstants> ssoConstantsProvider;

  public WMPreHireAccountManagerImpl_Factory(
      Provider<Context> contextProvider,
      Provider<LoggerUtils> loggerUtilsProvider,
      Provider<WmEncryptionService> encryptionServiceProvider,
      Provider<PropertiesStore> ssoPropertiesProvider,
      Provider<SSOConstants> ssoConstantsProvider) {
    this.contextProvider = contextProvider;
    this.loggerUtilsProvider = loggerUtilsProvider;
    this.encryptionServiceProvider = encryptionServiceProvider;
    this.ssoPropertiesProvider = ssoPropertiesProvider;
    this.ssoConstantsProvider = ssoConstantsProvider;
  }

  @Override
  public WMPreHireAccountManagerImpl get() {
    // A new instance is made on each call; the assignments below complete it before it is
    // returned.
    WMPreHireAccountManagerImpl instance = newInstance(contextProvider.get());
    instance.loggerUtils = loggerUtilsProvider.get();
    instance.encryptionService = encryptionServiceProvider.get();
    instance.ssoProperties = ssoPropertiesProvider.get();
    instance.ssoConstants = ssoConstantsProvider.get();
    return instance;
  }

  public static WMPreHireAccountManagerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<LoggerUtils> loggerUtilsProvider,
      Provider<WmEncryptionService> encryptionServiceProvider,
      Provider<PropertiesStore> ssoPropertiesProvider,
      Provider<SSOConstants> ssoConstantsProvider) {
    return new WMPreHireAccountManagerImpl_Factory(contextProvider, loggerUtilsProvider, encryptionServiceProvider, ssoPropertiesProvider, ssoConstantsProvider);
  }

  public static WMPreHireAccountManagerImpl newInstance(Context context) {
    return new WMPreHireAccountManagerImpl(context);
  }
}
