/*
 * Supplies PulseEventRepository instances. Each get() resolves a Context and a
 * PulseEventApiService from their providers and passes both to the repository constructor, so
 * every call yields a new repository.
 */
package com.miroro.calling.libs.pulse.api.repo;

import android.content.Context;

import com.miroro.calling.libs.pulse.api.PulseEventApiService;

import dagger.internal.Provider;

public final class PulseEventRepository_Factory implements Provider<PulseEventRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<PulseEventApiService> apiServiceProvider;

  public PulseEventRepository_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PulseEventApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PulseEventRepository get() {
    // Both providers are queried in argument order, context first, before the constructor runs. An
    // exception from either provider propagates, and no repository is created.
    return newInstance(contextProvider.get(), apiServiceProvider.get());
  }

  public static PulseEventRepository_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<PulseEventApiService> apiServiceProvider) {
    return new PulseEventRepository_Factory(contextProvider, apiServiceProvider);
  }

  public static PulseEventRepository newInstance(Context context,
      PulseEventApiService apiService) {
    return new PulseEventRepository(context, apiService);
  }
}
