/*
 * Gives Dagger a Provider of the GsonConverterFactory that ApiModule.provideGsonConverterFactory
 * returns. Both get and the static provide method call the module every time, and nothing is
 * cached here. checkNotNullFromProvides throws if the module returns null.
 */
package com.miroro.calling.libs.network.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiModule_ProvideGsonConverterFactoryFactory implements Provider<GsonConverterFactory> {
  private final ApiModule module;

  public ApiModule_ProvideGsonConverterFactoryFactory(ApiModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static ApiModule_ProvideGsonConverterFactoryFactory create(ApiModule module) {
    return new ApiModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(ApiModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGsonConverterFactory());
  }
}
