/*
 * Supplies AudioStreamer instances for Dagger injection. get() and provideInstance take a Context
 * from the provider and call the injected constructor, while newAudioStreamer takes the Context
 * directly.
 */
package com.miroro.corevoice.recorder;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioStreamer_Factory implements Factory<AudioStreamer> {
    private final Provider<Context> contextProvider;

    public AudioStreamer_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public AudioStreamer get() {
        // Each call builds a new AudioStreamer; nothing is cached.
        return provideInstance(contextProvider);
    }

    public static AudioStreamer provideInstance(Provider<Context> contextProvider) {
        return new AudioStreamer(contextProvider.get());
    }

    public static AudioStreamer_Factory create(Provider<Context> contextProvider) {
        return new AudioStreamer_Factory(contextProvider);
    }

    public static AudioStreamer newAudioStreamer(Context context) {
        return new AudioStreamer(context);
    }
}
