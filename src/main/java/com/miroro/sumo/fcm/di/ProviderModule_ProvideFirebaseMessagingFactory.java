/*
 * Supplies the FirebaseMessaging instance by delegating to ProviderModule.provideFirebaseMessaging
 * and rejecting a null result. get() and the static provideFirebaseMessaging share one path, so
 * direct callers get the same null check as provider users.
 */
package com.miroro.sumo.fcm.di;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ProviderModule_ProvideFirebaseMessagingFactory implements Provider<FirebaseMessaging> {
    private final ProviderModule module;

    public ProviderModule_ProvideFirebaseMessagingFactory(ProviderModule providerModule) {
        this.module = providerModule;
    }

    @Override
    public FirebaseMessaging get() {
        return provideFirebaseMessaging(this.module);
    }

    public static ProviderModule_ProvideFirebaseMessagingFactory create(ProviderModule providerModule) {
        return new ProviderModule_ProvideFirebaseMessagingFactory(providerModule);
    }

    public static FirebaseMessaging provideFirebaseMessaging(ProviderModule providerModule) {
        // checkNotNullFromProvides throws if the module method returns null, so null never reaches
        // consumers such as SumoFirebaseMessagingImpl_Factory.
        return (FirebaseMessaging) Preconditions.checkNotNullFromProvides(providerModule.provideFirebaseMessaging());
    }
}
