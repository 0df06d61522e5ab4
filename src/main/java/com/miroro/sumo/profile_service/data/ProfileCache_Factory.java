/*
 * Builds ProfileCache objects for Dagger from providers of a Context, a ConfigUseCase and a
 * CoroutineDispatcher. get() resolves the three providers in that order and passes the results to
 * newInstance(). ProfileServiceProviderModule_ProvideProfileCacheFactory offers a second way to
 * get a ProfileCache, and it takes no dispatcher provider.
 */
package com.miroro.sumo.profile_service.data;

import android.content.Context;

import com.miroro.sumo.common.configs.ConfigUseCase;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileCache_Factory implements Provider<ProfileCache> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<ConfigUseCase> configUseCaseProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  public ProfileCache_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ConfigUseCase> configUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.configUseCaseProvider = configUseCaseProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ProfileCache get() {
    // Every call creates a new ProfileCache from freshly resolved dependencies, so any state a
    // ProfileCache holds is shared only when the provider is scoped.
    return newInstance(contextProvider.get(), configUseCaseProvider.get(), dispatcherProvider.get());
  }

  public static ProfileCache_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<ConfigUseCase> configUseCaseProvider,
      javax.inject.Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ProfileCache_Factory(contextProvider, configUseCaseProvider, dispatcherProvider);
  }

  // Static route that calls the three-argument ProfileCache constructor directly, in the same
  // order as the providers.
  public static ProfileCache newInstance(Context context, ConfigUseCase configUseCase,
      CoroutineDispatcher dispatcher) {
    return new ProfileCache(context, configUseCase, dispatcher);
  }
}
