/*
 * Dagger provider that turns a Retrofit instance into the event API service through the module's
 * provideEventApiService. Retrofit is the type the Retrofit factory in this document yields, so
 * that factory can feed this one.
 */
package com.miroro.calling.libs.eventmanager.api.di;

import com.miroro.calling.libs.eventmanager.api.WalmartEventApiService;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

/**
 * This is a factory to provide the Walmart Event Service.
 */
public final class WalmartEventModule_ProvideEventApiServiceFactory implements
    Provider<WalmartEventApiService> {
  private final WalmartEventModule module;

  private final javax.inject.Provider<Retrofit> retrofitProvider;

  public WalmartEventModule_ProvideEventApiServiceFactory(
      WalmartEventModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WalmartEventApiService get() {
    // retrofitProvider.get() runs on every call; this class keeps no reference to the service it
    // returns.
    return provideEventApiService(module, retrofitProvider.get());
  }

  public static WalmartEventModule_ProvideEventApiServiceFactory create(
      WalmartEventModule module, javax.inject.Provider<Retrofit> retrofitProvider) {
    return new WalmartEventModule_ProvideEventApiServiceFactory(module, retrofitProvider);
  }

  public static WalmartEventApiService provideEventApiService(
      WalmartEventModule instance, Retrofit retrofit) {
    // A null service from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEventApiService(retrofit));
  }
}
