/*
 * Builds ProfileService objects for Dagger from an ApolloClient provider and a ProfileCache
 * provider. The providers are only stored when the factory is created. get() resolves both of
 * them, client first, and passes the results to newInstance(), which calls the constructor.
 */
package com.miroro.sumo.profile_service;

import com.apollographql.apollo.ApolloClient;
import com.miroro.sumo.profile_service.data.ProfileCache;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileService_Factory implements Provider<ProfileService> {
  private final javax.inject.Provider<ApolloClient> apolloClientProvider;

  private final javax.inject.Provider<ProfileCache> profileCacheProvider;

  public ProfileService_Factory(javax.inject.Provider<ApolloClient> apolloClientProvider,
      javax.inject.Provider<ProfileCache> profileCacheProvider) {
    this.apolloClientProvider = apolloClientProvider;
    this.profileCacheProvider = profileCacheProvider;
  }

  @Override
  public ProfileService get() {
    // Each call re-queries both providers and creates a new ProfileService.
    return newInstance(apolloClientProvider.get(), profileCacheProvider.get());
  }

  public static ProfileService_Factory create(javax.inject.Provider<ApolloClient> apolloClientProvider,
      javax.inject.Provider<ProfileCache> profileCacheProvider) {
    return new ProfileService_Factory(apolloClientProvider, profileCacheProvider);
  }

  // Static route for building the object from ready values; the argument order matches the
  // ProfileService constructor.
  public static ProfileService newInstance(ApolloClient apolloClient, ProfileCache profileCache) {
    return new ProfileService(apolloClient, profileCache);
  }
}
