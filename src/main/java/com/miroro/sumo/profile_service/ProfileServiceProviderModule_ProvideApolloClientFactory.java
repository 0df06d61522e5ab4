/*
 * Supplies an ApolloClient to the dependency graph by calling the module's provideApolloClient
 * with a Context and a ConfigUseCase taken from their providers. create builds the factory from
 * the module and both providers. get resolves both providers on each call and passes the values to
 * the static helper, which rejects a null result.
 */
package com.miroro.sumo.profile_service;

import android.content.Context;

import com.apollographql.apollo.ApolloClient;
import com.miroro.sumo.common.configs.ConfigUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProfileServiceProviderModule_ProvideApolloClientFactory implements Factory<ApolloClient> {
    private final ProfileServiceProviderModule module;

    private final Provider<Context> contextProvider;

    private final Provider<ConfigUseCase> configUseCaseProvider;

    public ProfileServiceProviderModule_ProvideApolloClientFactory(ProfileServiceProviderModule module,
            Provider<Context> contextProvider, Provider<ConfigUseCase> configUseCaseProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.configUseCaseProvider = configUseCaseProvider;
    }

    @Override
    public ApolloClient get() {
        // Both providers are resolved on every call and nothing is stored in this class, so
        // repeated get calls reach the module method again unless the caller caches the result.
        return provideApolloClient(module, contextProvider.get(), configUseCaseProvider.get());
    }

    public static ProfileServiceProviderModule_ProvideApolloClientFactory create(
            ProfileServiceProviderModule module, Provider<Context> contextProvider,
            Provider<ConfigUseCase> configUseCaseProvider) {
        return new ProfileServiceProviderModule_ProvideApolloClientFactory(module, contextProvider, configUseCaseProvider);
    }

    public static ApolloClient provideApolloClient(ProfileServiceProviderModule instance,
            Context context, ConfigUseCase configUseCase) {
        // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
        // callers never receive a null client.
        return Preconditions.checkNotNullFromProvides(instance.provideApolloClient(context, configUseCase));
    }
}
