package com.miroro.corevoice.constants;

import android.media.AudioFormat;

/**
 * Constants for audio format
 *
 */

public class AudioFormatConstants {

    // Specify the encoding as PCM 16-bit for audio data samples.
    public static final int ENCODING_PCM = AudioFormat.ENCODING_PCM_16BIT;

    // Specify the channel configuration that will be used
    public static final int CHANNEL_OUT = AudioFormat.CHANNEL_OUT_MONO;

    /**
     * Mono in and out keeps recording and playback on one matching single-channel format.
     */
    public static final int CHANNEL_IN = AudioFormat.CHANNEL_IN_MONO;

    // Record/Play using PCM audio at a 8 kHz sampling rate
    public static final int SAMPLE_RATE = 8000;
}
