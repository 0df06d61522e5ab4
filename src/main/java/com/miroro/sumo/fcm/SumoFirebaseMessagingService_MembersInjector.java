/*
 * Fills the injected fields of a SumoFirebaseMessagingService. injectMembers pulls one value from
 * each of three providers and writes it into the service's newTokenEvent,
 * sumoNotificationProcessor and messageReceivedEvent fields through the static inject methods.
 * Those methods can also be called alone to set a single field. Both flows share the raw
 * MutableSharedFlow type, so argument positions and the qualifier annotations are what keep the
 * token stream and the message stream apart.
 */
package com.miroro.sumo.fcm;

import com.miroro.sumo.fcm.di.MessageReceivedEvent;
import com.miroro.sumo.fcm.di.NewTokenEvent;
import com.miroro.sumo.messaging.processors.SumoNotificationProcessor;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.flow.MutableSharedFlow;

public final class SumoFirebaseMessagingService_MembersInjector implements MembersInjector<SumoFirebaseMessagingService> {
    private final Provider<MutableSharedFlow> messageReceivedEventProvider;
    private final Provider<MutableSharedFlow> newTokenEventProvider;
    private final Provider<SumoNotificationProcessor> sumoNotificationProcessorProvider;

    /**
     * The argument order is new-token flow, notification processor, then message-received flow.
     * Swapping the first and third would compile but cross the two event streams, because both
     * have the same type.
     */
    public static MembersInjector<SumoFirebaseMessagingService> create(Provider<MutableSharedFlow> provider, Provider<SumoNotificationProcessor> provider2, Provider<MutableSharedFlow> provider3) {
        return new SumoFirebaseMessagingService_MembersInjector(provider, provider2, provider3);
    }

    public SumoFirebaseMessagingService_MembersInjector(Provider<MutableSharedFlow> provider, Provider<SumoNotificationProcessor> provider2, Provider<MutableSharedFlow> provider3) {
        this.newTokenEventProvider = provider;
        this.sumoNotificationProcessorProvider = provider2;
        this.messageReceivedEventProvider = provider3;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SumoFirebaseMessagingService sumoFirebaseMessagingService) {
        // Each value is fetched from its provider at injection time. The three writes are
        // independent field assignments.
        injectNewTokenEvent(sumoFirebaseMessagingService, this.newTokenEventProvider.get());
        injectSumoNotificationProcessor(sumoFirebaseMessagingService, this.sumoNotificationProcessorProvider.get());
        injectMessageReceivedEvent(sumoFirebaseMessagingService, this.messageReceivedEventProvider.get());
    }

    @NewTokenEvent
    public static void injectNewTokenEvent(SumoFirebaseMessagingService sumoFirebaseMessagingService, MutableSharedFlow mutableSharedFlow) {
        sumoFirebaseMessagingService.newTokenEvent = mutableSharedFlow;
    }

    public static void injectSumoNotificationProcessor(SumoFirebaseMessagingService sumoFirebaseMessagingService, SumoNotificationProcessor sumoNotificationProcessor) {
        sumoFirebaseMessagingService.sumoNotificationProcessor = sumoNotificationProcessor;
    }

    @MessageReceivedEvent
    public static void injectMessageReceivedEvent(SumoFirebaseMessagingService sumoFirebaseMessagingService, MutableSharedFlow mutableSharedFlow) {
        // This is a direct field write, so the service field must be visible from this package.
        sumoFirebaseMessagingService.messageReceivedEvent = mutableSharedFlow;
    }
}
