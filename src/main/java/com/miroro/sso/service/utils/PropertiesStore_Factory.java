package com.miroro.sso.service.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PropertiesStore_Factory implements Factory<PropertiesStore> {
  private final Provider<Context> contextProvider;

  private final Provider<SSOConstants> constantProvider;

  public PropertiesStore_Factory(
      Provider<Context> contextProvider,
      Provider<SSOConstants> constantProvider) {
    this.contextProvider = contextProvider;
    this.constantProvider = constantProvider;
  }

  @Override
  public PropertiesStore get() {
    PropertiesStore instance = newInstance(contextProvider.get());
    instance.constant = constantProvider.get();
    return instance;
  }

  public static PropertiesStore_Factory create(
      Provider<Context> contextProvider,
      Provider<SSOConstants> constantProvider) {
    return new PropertiesStore_Factory(contextProvider, constantProvider);
  }

  public static PropertiesStore newInstance(Context context) {
    return new PropertiesStore(context);
  }
}
