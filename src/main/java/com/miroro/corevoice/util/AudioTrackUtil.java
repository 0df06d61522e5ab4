/*
 * Builds the ExoPlayer pieces of the voice message player: a track selector, a player that uses
 * it, an event logger on the same selector, and a single source made by joining local files.
 */
package com.miroro.corevoice.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.EventLogger;

import java.io.File;

/** ExoPlayer parts of the voice message player. */
public final class AudioTrackUtil {
    private AudioTrackUtil() {
    }

    public static DefaultTrackSelector getDefaultTrackSelector(Context context) {
        return new DefaultTrackSelector(context);
    }

    public static SimpleExoPlayer getSimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        // Pass the same selector to getEventLogger so that the logged track choices match the
        // player.
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }

    /** The local audio files as one source; with playTwice each plays once more after the rest. */
    public static MediaSource getMergedMediaSource(Context context, boolean playTwice, String... paths) {
        // DefaultDataSource can read the file URIs built below.
        ProgressiveMediaSource.Factory factory = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(context));
        ConcatenatingMediaSource merged = new ConcatenatingMediaSource();
        // Files play in order, and the second round repeats the whole list. For example, paths a
        // and b with playTwice give a, b, a, b. With no paths the source is empty.
        for (int round = 0; round < (playTwice ? 2 : 1); round++) {
            for (String path : paths) {
                merged.addMediaSource(factory.createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(path)))));
            }
        }
        return merged;
    }

    public static EventLogger getEventLogger(DefaultTrackSelector trackSelector) {
        return new EventLogger(trackSelector);
    }
}
