package com.miroro.sumo.sumo2_android_sdk;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Without a scope annotation applied elsewhere, every get() builds a new scope from the module, so
 * separate callers do not share cancellation.
 */
public final class SumoProviderModule_ProvideCoroutineScopeFactory implements Factory<CoroutineScope> {
    private final SumoProviderModule module;

    private final Provider<Context> appContextProvider;

    public SumoProviderModule_ProvideCoroutineScopeFactory(SumoProviderModule module,
            Provider<Context> appContextProvider) {
        this.module = module;
        this.appContextProvider = appContextProvider;
    }

    @Override
    public CoroutineScope get() {
        // The context is fetched from its provider on each call rather than cached when the
        // factory is built.
        return provideCoroutineScope(module, appContextProvider.get());
    }

    public static SumoProviderModule_ProvideCoroutineScopeFactory create(SumoProviderModule module,
            Provider<Context> appContextProvider) {
        return new SumoProviderModule_ProvideCoroutineScopeFactory(module, appContextProvider);
    }

    public static CoroutineScope provideCoroutineScope(SumoProviderModule instance, Context appContext) {
        // Rejects a null scope immediately with a NullPointerException, so callers can rely on a
        // non-null value.
        return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope(appContext));
    }
}
