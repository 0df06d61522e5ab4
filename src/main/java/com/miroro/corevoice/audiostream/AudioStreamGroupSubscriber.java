package com.miroro.corevoice.audiostream;

import android.content.Context;

/** Plays the speech streams sent to a group this user joined. */
public class AudioStreamGroupSubscriber extends AudioStreamSubscriber {
    public AudioStreamGroupSubscriber(Context context) {
        super(context);
    }
}
