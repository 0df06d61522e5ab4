/*
 * Reports group streams with the group id, so the app knows which group a stream came from.
 */
package com.miroro.corevoice.audiostream;

import android.content.Context;

import com.miroro.corevoice.model.ReceivedConversation;

/** Plays the speech streams sent to a group this user joined. */
public class AudioStreamGroupSubscriber extends AudioStreamSubscriber {
    /**
     * Fixed for the subscriber's lifetime and attached to every ReceivedConversation it creates.
     */
    private final Integer groupId;

    public AudioStreamGroupSubscriber(Context context, Integer groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected ReceivedConversation receivedConversation(String fromUser, boolean missed) {
        return new ReceivedConversation(fromUser, missed, groupId);
    }
}
