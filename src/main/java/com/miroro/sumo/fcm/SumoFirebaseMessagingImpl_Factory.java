/*
 * Builds SumoFirebaseMessagingImpl instances for dependency injection. Each get() pulls a
 * FirebaseMessaging and two MutableSharedFlow values from the three stored providers and passes
 * them to newInstance in constructor order. Both flows have the same raw type, so only argument
 * position tells the new-token flow apart from the message-received flow.
 */
package com.miroro.sumo.fcm;

import com.google.firebase.messaging.FirebaseMessaging;

import dagger.internal.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoFirebaseMessagingImpl_Factory implements Provider<SumoFirebaseMessagingImpl> {
    private final javax.inject.Provider<MutableSharedFlow> messageReceivedEventProvider;
    private final javax.inject.Provider<FirebaseMessaging> firebaseMessagingProvider;
    private final javax.inject.Provider<MutableSharedFlow> newTokenEventProvider;

    /**
     * The parameter order differs from the field declaration order: provider2 becomes the
     * new-token source and provider3 the message-received source, matching create and newInstance.
     */
    public SumoFirebaseMessagingImpl_Factory(javax.inject.Provider<FirebaseMessaging> provider, javax.inject.Provider<MutableSharedFlow> provider2, javax.inject.Provider<MutableSharedFlow> provider3) {
        this.firebaseMessagingProvider = provider;
        this.newTokenEventProvider = provider2;
        this.messageReceivedEventProvider = provider3;
    }

    @Override
    public SumoFirebaseMessagingImpl get() {
        // Each call asks every provider again, so whether instances are shared depends on how
        // those providers are scoped.
        return newInstance(this.firebaseMessagingProvider.get(), this.newTokenEventProvider.get(), this.messageReceivedEventProvider.get());
    }

    public static SumoFirebaseMessagingImpl_Factory create(javax.inject.Provider<FirebaseMessaging> provider, javax.inject.Provider<MutableSharedFlow> provider2, javax.inject.Provider<MutableSharedFlow> provider3) {
        return new SumoFirebaseMessagingImpl_Factory(provider, provider2, provider3);
    }

    public static SumoFirebaseMessagingImpl newInstance(FirebaseMessaging firebaseMessaging, MutableSharedFlow mutableSharedFlow, MutableSharedFlow mutableSharedFlow2) {
        return new SumoFirebaseMessagingImpl(firebaseMessaging, mutableSharedFlow, mutableSharedFlow2);
    }
}
