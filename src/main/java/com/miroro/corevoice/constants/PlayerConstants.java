package com.miroro.corevoice.constants;

/**
 * Constants audio player for SDK
 *
 */

public class PlayerConstants {

    //Extra key for the player state
    public static final String PLAY_AUDIO_STATE =  "play_audio_state";

    /**
     * Player state strings; receivers compare them literally, so spelling matters.
     */
    public static final String TRACK_PLAYING = "playing";

    public static final String TRACK_PAUSED = "paused";

    public static final String TRACK_STOPPED = "stopped";

    public static final String TRACK_BUFFERING = "buffering";

    public static final String TRACK_ERROR = "error";
}
