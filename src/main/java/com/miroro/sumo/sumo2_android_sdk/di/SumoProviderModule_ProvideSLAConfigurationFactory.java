/*
 * Supplies the Configuration type from the structured_logging_assistant package via
 * SumoProviderModule's provideSLAConfiguration. get needs no other inputs and forwards to the
 * static helper, which fails on a null result.
 */
package com.miroro.sumo.sumo2_android_sdk.di;

import com.miroro.sumo.logging.structured_logging_assistant.Configuration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SumoProviderModule_ProvideSLAConfigurationFactory implements Factory<Configuration> {
    private final SumoProviderModule module;

    public SumoProviderModule_ProvideSLAConfigurationFactory(SumoProviderModule module) {
        this.module = module;
    }

    @Override
    public Configuration get() {
        // This class holds no cached value, so each get runs the module method again.
        return provideSLAConfiguration(module);
    }

    public static SumoProviderModule_ProvideSLAConfigurationFactory create(
            SumoProviderModule module) {
        return new SumoProviderModule_ProvideSLAConfigurationFactory(module);
    }

    public static Configuration provideSLAConfiguration(SumoProviderModule instance) {
        // A null Configuration throws a NullPointerException instead of reaching consumers.
        return Preconditions.checkNotNullFromProvides(instance.provideSLAConfiguration());
    }
}
