/*
 * Supplies the message-received MutableSharedFlow by calling
 * ProviderModule.provideMessageReceivedEvent and rejecting null. get() routes through the static
 * method, so both entry points behave the same.
 */
package com.miroro.sumo.fcm.di;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class ProviderModule_ProvideMessageReceivedEventFactory implements Provider<MutableSharedFlow> {
    private final ProviderModule module;

    public ProviderModule_ProvideMessageReceivedEventFactory(ProviderModule providerModule) {
        this.module = providerModule;
    }

    @Override
    public MutableSharedFlow get() {
        // Every get() calls the module method again. Consumers only share one flow if that method
        // or the component's scoping returns the same instance.
        return provideMessageReceivedEvent(this.module);
    }

    public static ProviderModule_ProvideMessageReceivedEventFactory create(ProviderModule providerModule) {
        return new ProviderModule_ProvideMessageReceivedEventFactory(providerModule);
    }

    public static MutableSharedFlow provideMessageReceivedEvent(ProviderModule providerModule) {
        return (MutableSharedFlow) Preconditions.checkNotNullFromProvides(providerModule.provideMessageReceivedEvent());
    }
}
