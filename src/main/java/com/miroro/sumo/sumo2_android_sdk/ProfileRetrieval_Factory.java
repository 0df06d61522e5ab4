/*
 * Supplies ProfileRetrieval objects, each wrapping the ProfileRepository that the stored provider
 * returns at the moment get() runs. create and newInstance are static entry points for building
 * the factory or the object directly.
 */
package com.miroro.sumo.sumo2_android_sdk;

import com.miroro.sumo.registration_repository.repo.ProfileRepository;

import dagger.internal.Provider;

public final class ProfileRetrieval_Factory implements Provider<ProfileRetrieval> {
  private final javax.inject.Provider<ProfileRepository> profileRepositoryProvider;

  public ProfileRetrieval_Factory(javax.inject.Provider<ProfileRepository> profileRepositoryProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
  }

  @Override
  public ProfileRetrieval get() {
    // The repository is fetched per call, not at construction. The provider is consulted only when
    // a ProfileRetrieval is requested.
    return newInstance(profileRepositoryProvider.get());
  }

  public static ProfileRetrieval_Factory create(
      javax.inject.Provider<ProfileRepository> profileRepositoryProvider) {
    return new ProfileRetrieval_Factory(profileRepositoryProvider);
  }

  public static ProfileRetrieval newInstance(ProfileRepository repository) {
    return new ProfileRetrieval(repository);
  }
}
