/*
 * Supplies SumoRegistration objects, which need a registration repository, a DeviceHelper, a
 * coroutine dispatcher and an outer coroutine scope. Each get() reads one value from each of the
 * four stored providers in that order, and newInstance passes them positionally to the
 * SumoRegistration constructor. The DeviceHelper provider can be a DeviceHelper_Factory, so a
 * request for a registration may also build a DeviceHelper from device config and the two
 * messaging clients. create is a static wrapper around the factory constructor.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.RegistrationRepository;

import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class SumoRegistration_Factory implements Provider<SumoRegistration> {
  private final javax.inject.Provider<RegistrationRepository> registrationRepositoryProvider;

  private final javax.inject.Provider<DeviceHelper> deviceHelperProvider;

  private final javax.inject.Provider<CoroutineDispatcher> dispatcherProvider;

  private final javax.inject.Provider<CoroutineScope> externalScopeProvider;

  public SumoRegistration_Factory(javax.inject.Provider<RegistrationRepository> registrationRepositoryProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
      javax.inject.Provider<CoroutineScope> externalScopeProvider) {
    this.registrationRepositoryProvider = registrationRepositoryProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.externalScopeProvider = externalScopeProvider;
  }

  @Override
  public SumoRegistration get() {
    // The dispatcher and scope come from their own providers, so the threading and scope a
    // SumoRegistration receives are decided by those bindings, not by this factory. A new
    // SumoRegistration is built on every call.
    return newInstance(registrationRepositoryProvider.get(), deviceHelperProvider.get(), dispatcherProvider.get(), externalScopeProvider.get());
  }

  public static SumoRegistration_Factory create(
      javax.inject.Provider<RegistrationRepository> registrationRepositoryProvider,
      javax.inject.Provider<DeviceHelper> deviceHelperProvider, javax.inject.Provider<CoroutineDispatcher> dispatcherProvider,
      javax.inject.Provider<CoroutineScope> externalScopeProvider) {
    return new SumoRegistration_Factory(registrationRepositoryProvider, deviceHelperProvider, dispatcherProvider, externalScopeProvider);
  }

  public static SumoRegistration newInstance(RegistrationRepository registrationRepository,
      DeviceHelper deviceHelper, CoroutineDispatcher dispatcher, CoroutineScope externalScope) {
    return new SumoRegistration(registrationRepository, deviceHelper, dispatcher, externalScope);
  }
}
