/*
 * Hands out the CoroutineDispatcher that RegisterProviderModule's provideCoroutineDispatcher
 * returns. get takes no other inputs and forwards to the static helper, which fails on a null
 * result.
 */
package com.miroro.sumo.registration_repository.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RegisterProviderModule_ProvideCoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
    private final RegisterProviderModule module;

    public RegisterProviderModule_ProvideCoroutineDispatcherFactory(RegisterProviderModule module) {
        this.module = module;
    }

    @Override
    public CoroutineDispatcher get() {
        // No dispatcher is kept in a field, so each get call asks the module again.
        return provideCoroutineDispatcher(module);
    }

    public static RegisterProviderModule_ProvideCoroutineDispatcherFactory create(
            RegisterProviderModule module) {
        return new RegisterProviderModule_ProvideCoroutineDispatcherFactory(module);
    }

    public static CoroutineDispatcher provideCoroutineDispatcher(RegisterProviderModule instance) {
        // A null from the module raises a NullPointerException here instead of being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideCoroutineDispatcher());
    }
}
