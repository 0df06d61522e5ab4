/*
 * Builds WMAccountManagerImpl objects for Dagger. Only the Context goes through the constructor;
 * the logger, encryption service, PropertiesStore and SSOConstants are then written into fields of
 * the new object. Those fields are therefore unset while the constructor runs and become usable
 * only after get() has assigned them. newInstance() performs just the constructor step, so an
 * object obtained from it alone has none of the four fields filled.
 */
package com.miroro.sso.service.data;

import android.content.Context;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.PropertiesStore;
import com.miroro.sso.service.utils.SSOConstants;
import com.miroro.store.encryption.WmEncryptionService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WMAccountManagerImpl_Factory implements Factory<WMAccountManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<LoggerUtils> loggerUtilsProvider;

  private final Provider<WmEncryptionService> encryptionServiceProvider;

  /**
   * Named ssoPropertiesProvider; it fills the ssoProperties field with a PropertiesStore.
   */
  private final Provider<PropertiesStore> ssoPropertiesProvider;

  private final Provider<SSOConstants> ssoConstantsProvider;

  public WMAccountManagerImpl_Factory(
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
  public WMAccountManagerImpl get() {
    // Field assignment follows construction, so constructor and init code cannot rely on the four
    // dependencies set below.
    WMAccountManagerImpl instance = newInstance(contextProvider.get());
    instance.loggerUtils = loggerUtilsProvider.get();
    instance.encryptionService = encryptionServiceProvider.get();
    instance.ssoProperties = ssoPropertiesProvider.get();
    instance.ssoConstants = ssoConstantsProvider.get();
    return instance;
  }

  public static WMAccountManagerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<LoggerUtils> loggerUtilsProvider,
      Provider<WmEncryptionService> encryptionServiceProvider,
      Provider<PropertiesStore> ssoPropertiesProvider,
      Provider<SSOConstants> ssoConstantsProvider) {
    return new WMAccountManagerImpl_Factory(contextProvider, loggerUtilsProvider, encryptionServiceProvider, ssoPropertiesProvider, ssoConstantsProvider);
  }

  public static WMAccountManagerImpl newInstance(Context context) {
    return new WMAccountManagerImpl(context);
  }
}
