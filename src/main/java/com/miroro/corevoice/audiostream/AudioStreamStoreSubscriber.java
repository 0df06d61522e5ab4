/*
 * Reports store-wide streams with the store flag set and no group.
 */
package com.miroro.corevoice.audiostream;

import android.content.Context;

import com.miroro.corevoice.model.ReceivedConversation;

/** Plays the speech streams sent to the whole store. */
public class AudioStreamStoreSubscriber extends AudioStreamSubscriber {
    public AudioStreamStoreSubscriber(Context context) {
        super(context);
    }

    @Override
    protected ReceivedConversation receivedConversation(String fromUser, boolean missed) {
        // Builds on the base result, so the group stays null and only the store flag is added.
        ReceivedConversation received = super.receivedConversation(fromUser, missed);
        received.setStore(true);
        return received;
    }
}
