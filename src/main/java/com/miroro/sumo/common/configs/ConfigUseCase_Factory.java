/*
 * Dagger provider that builds a new ConfigUseCase on every get call. It pulls a Context and a
 * RemoteConfigClient from the injected providers only when get runs. create wraps the providers,
 * while newInstance takes already resolved values and calls the constructor directly.
 */
package com.miroro.sumo.common.configs;

import android.content.Context;

import com.miroro.sumo.remoteconfig.RemoteConfigClient;

import dagger.internal.Provider;

public final class ConfigUseCase_Factory implements Provider<ConfigUseCase> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<RemoteConfigClient> remoteConfigClientProvider;

  public ConfigUseCase_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RemoteConfigClient> remoteConfigClientProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigClientProvider = remoteConfigClientProvider;
  }

  @Override
  public ConfigUseCase get() {
    // Both providers are resolved on each call, so no instance is shared between calls.
    return newInstance(contextProvider.get(), remoteConfigClientProvider.get());
  }

  public static ConfigUseCase_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<RemoteConfigClient> remoteConfigClientProvider) {
    return new ConfigUseCase_Factory(contextProvider, remoteConfigClientProvider);
  }

  public static ConfigUseCase newInstance(Context context, RemoteConfigClient remoteConfigClient) {
    return new ConfigUseCase(context, remoteConfigClient);
  }
}
