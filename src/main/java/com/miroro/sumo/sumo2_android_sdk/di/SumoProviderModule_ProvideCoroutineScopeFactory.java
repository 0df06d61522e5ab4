/*
 * Exposes the CoroutineScope from SumoProviderModule's provideCoroutineScope. get forwards to the
 * static helper, which rejects a null scope.
 */
package com.miroro.sumo.sumo2_android_sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class SumoProviderModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
    private final SumoProviderModule module;

    public SumoProviderModule_ProvideCoroutineScopeFactory(SumoProviderModule module) {
        this.module = module;
    }

    @Override
    public CoroutineScope get() {
        // Nothing is cached in this class, so the module method runs on every get call.
        return provideCoroutineScope(module);
    }

    public static SumoProviderModule_ProvideCoroutineScopeFactory create(SumoProviderModule module) {
        return new SumoProviderModule_ProvideCoroutineScopeFactory(module);
    }

    public static CoroutineScope provideCoroutineScope(SumoProviderModule instance) {
        // Throws a NullPointerException if the module yields null, so consumers of the scope never
        // see null.
        return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope());
    }
}
