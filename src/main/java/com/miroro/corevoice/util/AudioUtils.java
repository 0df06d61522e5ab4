/*
 * Converts recorded PCM into WAV files of a fixed format and measures them, and tells the start
 * and end packets of a stream by their status. Because the header written by convertPCMToWAV is
 * always 44 bytes, duration can work from the file size alone.
 */
package com.miroro.corevoice.util;

import android.content.Context;

import com.miroro.corevoice.model.Conversation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Timing of recordings, the stream status of packets, and WAV files of 8 kHz 16-bit mono PCM. */
public final class AudioUtils {
    /**
     * Sample rate, sample size and header length together fix the format that both the header and
     * duration assume.
     */
    private static final int SAMPLE_RATE = 8000;
    private static final int BYTES_PER_SAMPLE = 2;
    private static final int WAV_HEADER_LENGTH = 44;
    private static final int START_STREAM = 0;
    private static final int END_STREAM = 2;

    private AudioUtils() {
    }

    public static boolean isFirstAudioPacket(Conversation conversation) {
        return conversation.getStreamStatus() == START_STREAM;
    }

    public static boolean isLastAudioPacket(Conversation conversation) {
        return conversation.getStreamStatus() == END_STREAM;
    }

    public static long getCurrentTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The time, in seconds, at which a recording started now must stop. */
    public static long getMaxTimeForAudioRecording(int maxSeconds) {
        // For example, now at 1000 s with maxSeconds 30 gives 1030.
        return getCurrentTimeInSeconds() + maxSeconds;
    }

    /** Writes the PCM file as a WAV file beside it (same name, .wav) and deletes the PCM file. */
    public static String convertPCMToWAV(String pcmFilePath) {
        File pcm = new File(pcmFilePath);
        String name = pcm.getName();
        int dot = name.lastIndexOf('.');
        // "rec.pcm" becomes "rec.wav"; a name with no dot, or only a leading dot, keeps its whole
        // name, so ".pcm" becomes ".pcm.wav".
        File wav = new File(pcm.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".wav");
        // The file size in bytes is the data length written into the header.
        int dataLength = (int) pcm.length();
        try (InputStream in = new FileInputStream(pcm); OutputStream out = new FileOutputStream(wav)) {
            out.write(wavHeader(dataLength));
            byte[] buffer = new byte[4096];
            // Copies until read returns -1 at the end of the file.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // The PCM file is deleted only after a successful copy; an I/O error leaves it in
            // place and is rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        pcm.delete();
        return wav.getPath();
    }

    private static byte[] wavHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: the 36 bytes of header after it plus the data.
        // For 16000 data bytes it is 16036.
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        // The fmt chunk, 16 bytes long: format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes per
        // second, 2-byte frames, 16 bits per sample.
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * BYTES_PER_SAMPLE)
                .putShort((short) BYTES_PER_SAMPLE).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }

    /** The length of a WAV file of this format, in milliseconds. */
    public static long duration(Context context, String wavFilePath) {
        // A file shorter than the header counts as 0 samples. For example, 16044 bytes gives 16000
        // data bytes, which is 8000 samples.
        long samples = Math.max(0, new File(wavFilePath).length() - WAV_HEADER_LENGTH) / BYTES_PER_SAMPLE;
        // 8000 samples × 1000 / 8000 = 1000 ms.
        return samples * 1000 / SAMPLE_RATE;
    }
}
