/*
 * Supplies a DeviceConfig by passing a Context from appContextProvider to SumoProviderModule's
 * provideDeviceConfig. create wires the module and the provider together. get resolves the Context
 * and delegates to the static helper, which rejects a null result.
 */
package com.miroro.sumo.sumo2_android_sdk.di;

import android.content.Context;

import com.miroro.sumo.deviceconfig.DeviceConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SumoProviderModule_ProvideDeviceConfigFactory implements Factory<DeviceConfig> {
    private final SumoProviderModule module;

    private final Provider<Context> appContextProvider;

    public SumoProviderModule_ProvideDeviceConfigFactory(SumoProviderModule module,
            Provider<Context> appContextProvider) {
        this.module = module;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public DeviceConfig get() {
        // The Context is fetched from its provider on each call rather than held, so the module
        // sees whatever the provider returns at that moment.
        return provideDeviceConfig(module, appContextProvider.get());
    }

    public static SumoProviderModule_ProvideDeviceConfigFactory create(SumoProviderModule module,
            Provider<Context> appContextProvider) {
        return new SumoProviderModule_ProvideDeviceConfigFactory(module, appContextProvider);
    }

    public static DeviceConfig provideDeviceConfig(SumoProviderModule instance, Context appContext) {
        // A null DeviceConfig from the module ends here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideDeviceConfig(appContext));
    }
}
