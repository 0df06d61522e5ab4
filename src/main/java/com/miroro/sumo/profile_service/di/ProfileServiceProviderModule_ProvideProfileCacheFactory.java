/*
 * Turns the module's provideProfileCache(Context, ConfigUseCase) method into a Dagger provider of
 * ProfileCache. The factory stores the module and two providers. Each get() resolves the context
 * and then the configuration, passes both to the module method and checks the result for null.
 * Unlike ProfileCache_Factory, this path takes no dispatcher provider, so any dispatcher the cache
 * uses comes from the module method.
 */
package com.miroro.sumo.profile_service.di;

import android.content.Context;

import com.miroro.sumo.common.configs.ConfigUseCase;
import com.miroro.sumo.profile_service.data.ProfileCache;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileServiceProviderModule_ProvideProfileCacheFactory implements Provider<ProfileCache> {
  private final ProfileServiceProviderModule module;

  private final javax.inject.Provider<Context> appContextProvider;

  private final javax.inject.Provider<ConfigUseCase> configUseCaseProvider;

  public ProfileServiceProviderModule_ProvideProfileCacheFactory(
      ProfileServiceProviderModule module, javax.inject.Provider<Context> appContextProvider,
      javax.inject.Provider<ConfigUseCase> configUseCaseProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.configUseCaseProvider = configUseCaseProvider;
  }

  @Override
  public ProfileCache get() {
    // Context is resolved before ConfigUseCase, and both are fetched again on every call.
    return provideProfileCache(module, appContextProvider.get(), configUseCaseProvider.get());
  }

  public static ProfileServiceProviderModule_ProvideProfileCacheFactory create(
      ProfileServiceProviderModule module, javax.inject.Provider<Context> appContextProvider,
      javax.inject.Provider<ConfigUseCase> configUseCaseProvider) {
    return new ProfileServiceProviderModule_ProvideProfileCacheFactory(module, appContextProvider, configUseCaseProvider);
  }

  public static ProfileCache provideProfileCache(ProfileServiceProviderModule instance,
      Context appContext, ConfigUseCase configUseCase) {
    // Throws if the module returns null, so callers never receive a null cache.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileCache(appContext, configUseCase));
  }
}
