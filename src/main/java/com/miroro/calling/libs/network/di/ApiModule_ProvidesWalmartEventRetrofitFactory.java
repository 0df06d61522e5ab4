/*
 * Dagger provider that yields a Retrofit instance from an OkHttpClient and a GsonConverterFactory,
 * each taken from its own provider, by calling the module's providesWalmartEventRetrofit. Its
 * client input matches the OkHttpClient factory's output, and its Retrofit output matches the
 * input of the event API service factory.
 */
package com.miroro.calling.libs.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule_ProvidesWalmartEventRetrofitFactory implements Provider<Retrofit> {
  private final ApiModule module;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public ApiModule_ProvidesWalmartEventRetrofitFactory(
      ApiModule module,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Arguments are evaluated left to right, so the client provider runs before the converter
    // provider. Both run on every call, so any cost of building a client is paid each time unless
    // those providers cache.
    return providesWalmartEventRetrofit(
        module, okHttpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static ApiModule_ProvidesWalmartEventRetrofitFactory create(
      ApiModule module,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider,
      javax.inject.Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new ApiModule_ProvidesWalmartEventRetrofitFactory(
        module, okHttpClientProvider, gsonConverterFactoryProvider);
  }

  public static Retrofit providesWalmartEventRetrofit(
      ApiModule instance, OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
    // A null Retrofit from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(
        instance.providesWalmartEventRetrofit(okHttpClient, gsonConverterFactory));
  }
}
