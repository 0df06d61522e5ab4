/*
 * Turns the module's provideApolloClient(ConfigUseCase) method into a Dagger provider of
 * ApolloClient. The factory keeps the module and a ConfigUseCase provider. Each get() resolves the
 * ConfigUseCase, passes it to the module method and checks the returned client for null before
 * handing it on.
 */
package com.miroro.sumo.profile_service.di;

import com.apollographql.apollo.ApolloClient;
import com.miroro.sumo.common.configs.ConfigUseCase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileServiceProviderModule_ProvideApolloClientFactory implements Provider<ApolloClient> {
  private final ProfileServiceProviderModule module;

  private final javax.inject.Provider<ConfigUseCase> configUseCaseProvider;

  public ProfileServiceProviderModule_ProvideApolloClientFactory(
      ProfileServiceProviderModule module, javax.inject.Provider<ConfigUseCase> configUseCaseProvider) {
    this.module = module;
    this.configUseCaseProvider = configUseCaseProvider;
  }

  @Override
  public ApolloClient get() {
    // The ConfigUseCase is fetched again on each call, so each client is built from the current
    // configuration object.
    return provideApolloClient(module, configUseCaseProvider.get());
  }

  public static ProfileServiceProviderModule_ProvideApolloClientFactory create(
      ProfileServiceProviderModule module, javax.inject.Provider<ConfigUseCase> configUseCaseProvider) {
    return new ProfileServiceProviderModule_ProvideApolloClientFactory(module, configUseCaseProvider);
  }

  public static ApolloClient provideApolloClient(ProfileServiceProviderModule instance,
      ConfigUseCase configUseCase) {
    // A null client from the module method causes an exception here.
    return Preconditions.checkNotNullFromProvides(instance.provideApolloClient(configUseCase));
  }
}
