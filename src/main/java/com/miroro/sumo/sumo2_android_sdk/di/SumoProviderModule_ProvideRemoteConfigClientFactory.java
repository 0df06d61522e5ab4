/*
 * Supplies a RemoteConfigClient by handing a Context from appContextProvider to
 * SumoProviderModule's provideRemoteConfigClient. create pairs the module with the provider. get
 * resolves the Context and calls the static helper, which refuses a null client.
 */
package com.miroro.sumo.sumo2_android_sdk.di;

import android.content.Context;

import com.miroro.sumo.remoteconfig.RemoteConfigClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SumoProviderModule_ProvideRemoteConfigClientFactory implements Factory<RemoteConfigClient> {
    private final SumoProviderModule module;

    private final Provider<Context> appContextProvider;

    public SumoProviderModule_ProvideRemoteConfigClientFactory(SumoProviderModule module,
            Provider<Context> appContextProvider) {
        this.module = module;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public RemoteConfigClient get() {
        // The Context provider is resolved on every call and no client is stored here, so each get
        // reaches the module method again.
        return provideRemoteConfigClient(module, appContextProvider.get());
    }

    public static SumoProviderModule_ProvideRemoteConfigClientFactory create(
            SumoProviderModule module, Provider<Context> appContextProvider) {
        return new SumoProviderModule_ProvideRemoteConfigClientFactory(module, appContextProvider);
    }

    public static RemoteConfigClient provideRemoteConfigClient(SumoProviderModule instance,
            Context appContext) {
        // checkNotNullFromProvides turns a null client into a NullPointerException when it is
        // requested.
        return Preconditions.checkNotNullFromProvides(instance.provideRemoteConfigClient(appContext));
    }
}
