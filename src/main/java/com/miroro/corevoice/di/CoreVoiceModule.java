/*
 * Dagger module that supplies Core Voice objects from one Context given at construction. None of
 * its providers is scoped. AudioStreamer, PresenceSubscriber and AzureBlobClient are built new on
 * each call. The player comes from AudioTrackPlayer.getInstance and the broadcast manager from
 * LocalBroadcastManager.getInstance.
 */
package com.miroro.corevoice.di;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corevoice.azure.blob.AzureBlobClient;
import com.miroro.corevoice.presence.PresenceSubscriber;
import com.miroro.corevoice.recorder.AudioStreamer;

import com.miroro.corevoice.player.AudioTrackPlayer;

import dagger.Module;
import dagger.Provides;

/**
 * CoreVoice Dagger module class.
 *
 */
@Module
public class CoreVoiceModule {

    /**
     * Held for the module's lifetime and passed to every provider below.
     */
    private Context context;

    public CoreVoiceModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        // Lets the other providers take Context as a parameter instead of reading the field.
        return this.context;
    }

    @Provides
    AudioStreamer provideAudioStreamer(Context context) {
        return new AudioStreamer(context);
    }

    @Provides
    public PresenceSubscriber providePresenceSubscriber(Context context) {
        return new PresenceSubscriber(context);
    }

    @Provides
    public AzureBlobClient provideAzureBlobClient(Context context) {
        return new AzureBlobClient(context);
    }

    /**
     * The app's one voice message player.
     */
    @Provides
    public AudioTrackPlayer provideAudioTrackPlayer(Context context) {
        return AudioTrackPlayer.getInstance(context);
    }

    @Provides
    public LocalBroadcastManager provideLocalBroadCastManager(Context context) {
        // Both this provider and CoreVoiceEventBroadcaster get their manager from
        // LocalBroadcastManager.getInstance.
        return LocalBroadcastManager.getInstance(context);
    }
}
