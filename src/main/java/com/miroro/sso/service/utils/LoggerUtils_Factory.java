package com.miroro.sso.service.utils;

import android.content.Context;
import com.miroro.ssmp.logger.Logger;
import com.miroro.sso.service.authenticator.AccountManagerWrapper;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoggerUtils_Factory implements Factory<LoggerUtils> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PropertiesStore> propertiesStoreProvider;

  private final Provider<String> ssoVersionProvider;

  private final Provider<AccountManagerWrapper> accountManagerImplProvider;

  private final Provider<SSOConstants> constantProvider;

  public LoggerUtils_Factory(
      Provider<Logger> loggerProvider,
      Provider<Context> contextProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<String> ssoVersionProvider,
      Provider<AccountManagerWrapper> accountManagerImplProvider,
      Provider<SSOConstants> constantProvider) {
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
    this.propertiesStoreProvider = propertiesStoreProvider;
    this.ssoVersionProvider = ssoVersionProvider;
    this.accountManagerImplProvider = accountManagerImplProvider;
    this.constantProvider = constantProvider;
  }

  @Override
  public LoggerUtils get() {
    LoggerUtils instance = newInstance(loggerProvider.get(), contextProvider.get(), propertiesStoreProvider.get(), ssoVersionProvider.get());
    instance.accountManagerImpl = DoubleCheck.lazy(accountManagerImplProvider);
    instance.constant = constantProvider.get();
    return instance;
  }

  public static LoggerUtils_Factory create(
      Provider<Logger> loggerProvider,
      Provider<Context> contextProvider,
      Provider<PropertiesStore> propertiesStoreProvider,
      Provider<String> ssoVersionProvider,
      Provider<AccountManagerWrapper> accountManagerImplProvider,
      Provider<SSOConstants> constantProvider) {
    return new LoggerUtils_Factory(loggerProvider, contextProvider, propertiesStoreProvider, ssoVersionProvider, accountManagerImplProvider, constantProvider);
  }

  public static LoggerUtils newInstance(Logger logger, Context context, PropertiesStore propertiesStore, String ssoVersion) {
    return new LoggerUtils(logger, context, propertiesStore, ssoVersion);
  }
}
