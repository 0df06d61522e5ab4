/*
 * Supplies the new-token MutableSharedFlow by calling ProviderModule.provideNewTokenEvent and
 * rejecting null. get() and the static method share that single path.
 */
package com.miroro.sumo.fcm.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ProviderModule_ProvideNewTokenEventFactory implements Provider<MutableSharedFlow> {
    private final ProviderModule module;

    public ProviderModule_ProvideNewTokenEventFactory(ProviderModule providerModule) {
        this.module = providerModule;
    }

    @Override
    public MutableSharedFlow get() {
        return provideNewTokenEvent(this.module);
    }

    public static ProviderModule_ProvideNewTokenEventFactory create(ProviderModule providerModule) {
        return new ProviderModule_ProvideNewTokenEventFactory(providerModule);
    }

    public static MutableSharedFlow provideNewTokenEvent(ProviderModule providerModule) {
        // A null return from the module method causes a throw here instead of a null flow being
        // injected.
        return (MutableSharedFlow) Preconditions.checkNotNullFromProvides(providerModule.provideNewTokenEvent());
    }
}
