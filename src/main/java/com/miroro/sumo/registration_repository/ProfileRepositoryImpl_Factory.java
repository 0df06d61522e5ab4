package com.miroro.sumo.registration_repository;

import com.miroro.sumo.profile_service.ProfileService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ProfileService> profileServiceProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ProfileRepositoryImpl_Factory(Provider<ProfileService> profileServiceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.profileServiceProvider = profileServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    // Each call fetches both dependencies again and returns a new repository, so instances are not
    // shared between calls.
    return newInstance(profileServiceProvider.get(), dispatcherProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(
      Provider<ProfileService> profileServiceProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ProfileRepositoryImpl_Factory(profileServiceProvider, dispatcherProvider);
  }

  // Callers that already hold both dependencies can use this to skip the providers entirely.
  public static ProfileRepositoryImpl newInstance(ProfileService profileService,
      CoroutineDispatcher dispatcher) {
    return new ProfileRepositoryImpl(profileService, dispatcher);
  }
}
