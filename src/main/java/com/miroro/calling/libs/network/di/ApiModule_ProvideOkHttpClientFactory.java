/*
 * Dagger provider that yields an OkHttpClient by passing an ApiHeaderInterceptor from its provider
 * to the module's provideOkHttpClient. The interceptor type is the one
 * ApiHeaderInterceptor_Factory builds, and the client produced here is the input the Retrofit
 * factory expects.
 */
package com.miroro.calling.libs.network.di;

import com.miroro.calling.libs.network.interceptor.ApiHeaderInterceptor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

/**
 * get() caches nothing, so every call fetches an interceptor again and asks the module for a
 * client.
 */
public final class ApiModule_ProvideOkHttpClientFactory implements Provider<OkHttpClient> {
  private final ApiModule module;

  private final javax.inject.Provider<ApiHeaderInterceptor>
      walmartEventHeaderInterceptorProvider;

  public ApiModule_ProvideOkHttpClientFactory(
      ApiModule module,
      javax.inject.Provider<ApiHeaderInterceptor> walmartEventHeaderInterceptorProvider) {
    this.module = module;
    this.walmartEventHeaderInterceptorProvider = walmartEventHeaderInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, walmartEventHeaderInterceptorProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(
      ApiModule module,
      javax.inject.Provider<ApiHeaderInterceptor> walmartEventHeaderInterceptorProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(
        module, walmartEventHeaderInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(
      ApiModule instance, ApiHeaderInterceptor walmartEventHeaderInterceptor) {
    // A null client from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(
        instance.provideOkHttpClient(walmartEventHeaderInterceptor));
  }
}
