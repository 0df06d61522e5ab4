/*
 * Supplies SumoUnregister objects from an UnregisterRepository and a DeviceHelper. get() reads the
 * repository provider first and the DeviceHelper provider second, then newInstance calls the
 * SumoUnregister constructor with both. create wraps the factory constructor.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.UnregisterRepository;

import dagger.internal.Provider;

public final class SumoUnregister_Factory implements Provider<SumoUnregister> {
  private final javax.inject.Provider<UnregisterRepository> unregisterRepositoryProvider;

  private final javax.inject.Provider<DeviceHelper> deviceHelperProvider;

  public SumoUnregister_Factory(javax.inject.Provider<UnregisterRepository> unregisterRepositoryProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider) {
    this.unregisterRepositoryProvider = unregisterRepositoryProvider;
    this.deviceHelperProvider = deviceHelperProvider;
  }

  @Override
  public SumoUnregister get() {
    // Nothing is cached, so each get() returns a new SumoUnregister. The DeviceHelper inside it is
    // shared with other objects only if its provider hands out the same instance.
    return newInstance(unregisterRepositoryProvider.get(), deviceHelperProvider.get());
  }

  public static SumoUnregister_Factory create(
      javax.inject.Provider<UnregisterRepository> unregisterRepositoryProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider) {
    return new SumoUnregister_Factory(unregisterRepositoryProvider, deviceHelperProvider);
  }

  public static SumoUnregister newInstance(UnregisterRepository unregisterRepository,
      DeviceHelper deviceHelper) {
    return new SumoUnregister(unregisterRepository, deviceHelper);
  }
}
