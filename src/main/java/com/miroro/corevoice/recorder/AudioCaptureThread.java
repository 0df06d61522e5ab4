/*
 * Records 8000 Hz mono 16-bit microphone audio on a background thread and either appends it to a
 * PCM file or sends it over a stream publisher in packets of roughly two seconds. A caller picks
 * the mode with setRecordToFile and, for streaming, setTopicToPublishAudio, both before start().
 * run() sends a start status, sets presence to busy and loops until mStop is set or its deadline
 * passes. Its finally block then releases the recorder, sets presence back to online and sends an
 * end status. stopRecording() and end() set mStop and wait for mStopped, which run() sets in that
 * finally block, so callers block until cleanup is done.
 */
package com.miroro.corevoice.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;
import android.text.TextUtils;

import com.miroro.corelib.util.FileUtil;
import com.miroro.corevoice.audiostream.AudioStreamPublisher;
import com.miroro.corevoice.model.AudioFileMetadata;
import com.miroro.corevoice.presence.PresencePublisher;
import com.miroro.corevoice.util.AudioUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;

import timber.log.Timber;

public class AudioCaptureThread extends Thread {

    /**
     * Time limit for a file recording, handed to AudioUtils.getMaxTimeForAudioRecording; streaming
     * passes 10 instead.
     */
    private static final int DEFAULT_MAX_FILE_RECORD_TIME = 30; // in seconds
    private static final int START_STREAM_ACTION = 0;
    private static final int END_STREAM_ACTION = 2;
    private static final int SAMPLE_RATE = 8000;
    private final AudioStreamPublisher audioStreamPublisher;
    private final PresencePublisher presencePublisher;

    /**
     * mStop is the request flag read by both capture loops; mStopped is set near the end of
     * run()'s finally block and polled by stopAudioRecorder.
     */
    private boolean mStop = false;
    private boolean mStopped = false;
    /**
     * Packet counter for the stream: it starts at 1 and is raised before each audio packet, so the
     * first packet is numbered 2. It is reset to 1 after the end status.
     */
    private int totalNumberOfPackets = 1;
    private String outputFilePath;
    private final Context context;
    private String topicToPublishAudio;
    private boolean recordToFile = false;

    /**
     * Static, so it is shared by every capture thread in the process.
     */
    public static boolean isRecording;

    public AudioCaptureThread(Context context) {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        this.audioStreamPublisher = new AudioStreamPublisher(context);
        this.presencePublisher = PresencePublisher.getInstance(context);
        this.context = context;
    }

    @Override
    public void run() {

        // File mode needs no topic. Stream mode without a topic returns before any status is sent
        // or the recorder is opened, so mStopped stays false until stopAudioRecorder sees that the
        // thread is no longer alive.
        if (recordToFile) {
            outputFilePath = FileUtil.getPCMAudioFilePath(context);
        } else {
            if (TextUtils.isEmpty(topicToPublishAudio)) {
                Timber.e("Sender topic is null or empty");
                return;
            }
        }

        AudioRecord recorder = null;
        // A fresh channel id for each run ties the start status, every audio packet and the end
        // status of one stream together.
        String channelIdForStream = UUID.randomUUID().toString();

        if (recordToFile) {
            audioStreamPublisher.sendStatus(START_STREAM_ACTION);
        } else {
            audioStreamPublisher.sendStatus(START_STREAM_ACTION, topicToPublishAudio, channelIdForStream, totalNumberOfPackets);
        }

        try {
            // At least 4000 samples, which is half a second of 8000 Hz mono audio, or the platform
            // minimum if that is larger; the same value sizes the short array and the AudioRecord
            // buffer.
            int bufferSizeInShort = Math.max(4 * 1000, getMinBufferSizeForRecording());
            short[] bufferShortArr = new short[bufferSizeInShort];

            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInShort);

            recorder.startRecording();
            Timber.d("recording started!");
            // The shared flag is set only after startRecording succeeds, and the finally block
            // stops and releases the recorder only while it is set.
            isRecording = true;
            presencePublisher.updateUserStatusAndPublish("busy");

            processRecording(recorder, channelIdForStream, bufferShortArr);

        } catch (Throwable e) {
            Timber.e(e, "Error reading voice audio");
        } finally {

            if (recorder != null && isRecording) {
                recorder.stop();
                recorder.release();
                isRecording = false;
            }
            mStopped = true;

            presencePublisher.updateUserStatusAndPublish("online");

            if (recordToFile) {
                audioStreamPublisher.sendStatus(END_STREAM_ACTION);
            } else {
                // The end status reports one more than the last packet number: after audio packets
                // 2 to 6 it sends 7. The counter is read here, before the reset below.
                updatePublisher(channelIdForStream, totalNumberOfPackets);
            }
            totalNumberOfPackets = 1;
            Timber.d("recording disconnected!");
            Timber.d("recording stopped!");
        }
    }

    private void processRecording(AudioRecord recorder, String channelIdForStream, short[] bufferShortArr) {
        if (recordToFile) {
            saveAudioToFile(recorder, bufferShortArr);
        } else {
            publishAudioInPackets(recorder, channelIdForStream, bufferShortArr);
        }
    }

    private void updatePublisher(String channelIdForStream, int totPackets) {
        Timber.d("Audio : Publishing END_STREAM_ACTION");
        audioStreamPublisher.sendStatus(END_STREAM_ACTION, topicToPublishAudio, channelIdForStream, totPackets + 1);
    }

    private void saveAudioToFile(AudioRecord recorder, short[] bufferShortArr) {
        // Deadline for a file recording, based on the 30-second default; the loop compares it with
        // the current time before every read.
        long maxTimeForThisPacket = AudioUtils.getMaxTimeForAudioRecording(DEFAULT_MAX_FILE_RECORD_TIME);

        FileUtil.createAsNewFileIfExists(outputFilePath);
        int read;
        while (!mStop && maxTimeForThisPacket > AudioUtils.getCurrentTimeInSeconds()) {
            // Each read returns the number of samples filled, and only that many are converted and
            // appended.
            read = recorder.read(bufferShortArr, 0, bufferShortArr.length);
            byte[] buffer = getConfiguredBufferBytes(read, bufferShortArr);

            FileUtil.append(outputFilePath, buffer);
            Timber.i("recording output buffer size: %d", buffer.length);
        }

        Timber.i("recording output final file size: %d", new File(outputFilePath).length());
    }

    private void publishAudioInPackets(AudioRecord recorder, String channelIdForStream, short[] bufferShortArr) {
        // Records whether the latest loop iteration ended by publishing; if it did not, the
        // leftover bytes are sent after the loop.
        boolean hasCurrentPacketReachedZeroDuration = false;
        Timber.d("Audio : Publishing START_STREAM_ACTION");
        // Time of the last publish. The loop condition compares the deadline with this value
        // rather than with the time of the current read, so the limit is checked against the last
        // packet boundary.
        long currentTime = AudioUtils.getCurrentTimeInSeconds();

        List<Byte> listBuffer = new ArrayList<>();

        long maxTimeForThisPacket = AudioUtils.getMaxTimeForAudioRecording(10);
        int bytesRead;
        while (!mStop && maxTimeForThisPacket > currentTime) {
            bytesRead = recorder.read(bufferShortArr, 0, bufferShortArr.length);

            long currentTimeInLoop = AudioUtils.getCurrentTimeInSeconds();
            byte[] configuredBufferBytes = getConfiguredBufferBytes(bytesRead, bufferShortArr);

            // Example: with currentTime at 100, reads at second 101 are only buffered. The first
            // read at 102 or later is appended and published, and 102 becomes the new reference.
            if (didCurrentPacketReachMinRecLength(currentTimeInLoop, currentTime)) {
                listBuffer.addAll(Arrays.asList(ArrayUtils.toObject(configuredBufferBytes)));
                hasCurrentPacketReachedZeroDuration = true;
                totalNumberOfPackets++;

                // publish audio
                audioStreamPublisher.sendAudioUpdate(getPrimitiveStreamBuffer(listBuffer), topicToPublishAudio,
                        channelIdForStream, totalNumberOfPackets);
                Timber.d("Publishing every two seconds, current time, currentimeloop" + currentTime + "  " + currentTimeInLoop);
                // Clearing the buffer and moving the reference make the next packet start with the
                // following read.
                listBuffer.clear();
                currentTime = currentTimeInLoop;

            } else {
                listBuffer.addAll(Arrays.asList(ArrayUtils.toObject(configuredBufferBytes)));
                hasCurrentPacketReachedZeroDuration = false;
            }
        }

        // publish whatever was buffered after the last published packet
        if (!hasCurrentPacketReachedZeroDuration) {

            // If the loop never ran, the buffer is empty and an empty packet is still published
            // with the next number.
            totalNumberOfPackets++;
            audioStreamPublisher.sendAudioUpdate(getPrimitiveStreamBuffer(listBuffer), topicToPublishAudio,
                    channelIdForStream, totalNumberOfPackets);
            listBuffer.clear();
        }

    }

    private byte[] getPrimitiveStreamBuffer(List<Byte> particularBuffer) {
        // Unboxes the list of Byte objects into the byte array the publisher takes.
        return ArrayUtils.toPrimitive(particularBuffer.toArray(new Byte[0]));
    }

    private int getMinBufferSizeForRecording() {
        return AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    }

    /*
     * Converts the read 16-bit samples into little-endian PCM bytes.
     */
    private byte[] getConfiguredBufferBytes(int bytesRead, short[] bufferShortArr) {
        // Two bytes per sample: a read of 4000 samples gives 8000 bytes, and the sample 0x1234 is
        // written as 0x34 then 0x12. A negative read code makes allocate throw, which run()
        // catches.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bytesRead * 2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        // The short view writes into the same backing array in little-endian order, so array()
        // returns the converted samples.
        byteBuffer.asShortBuffer().put(bufferShortArr, 0, bytesRead);
        byte[] byteArray = byteBuffer.array();


        return byteArray;
    }

    /**
     * Waits for run() to finish so that the PCM file is complete before it is converted to WAV and
     * its duration is read; outputFilePath is set only by a file-mode run.
     */
    public AudioFileMetadata stopRecording() {
        stopAudioRecorder();

        String wavFilePath = AudioUtils.convertPCMToWAV(outputFilePath);
        return new AudioFileMetadata(wavFilePath, AudioUtils.duration(context, wavFilePath));
    }

    /**
     * Conclude with appropriate message and further make sure the while loop
     * breaks and this Thread terminates
     */
    public void end() {
        // A file-mode thread has no topic, so this returns without stopping it; file recordings
        // are stopped through stopRecording.
        if (TextUtils.isEmpty(topicToPublishAudio)) {
            Timber.e("Sender topic is null or empty");
            return;
        }
        stopAudioRecorder();
    }

    private void stopAudioRecorder() {
        mStop = true;
        // Busy-waits in 10 ms steps until run() finishes its finally block; if the thread was
        // never started or has ended, it stops waiting at once.
        while (!mStopped) {
            try {
                // Without this check, a thread that never started, or that returned without
                // reaching the finally block, would leave mStopped false forever.
                if (isAlive()) {
                    sleep(10);
                } else {
                    mStopped = true;
                }
            } catch (InterruptedException e) {
                Timber.e(e, "Error while stopping the recording");
                // An interrupt ends the wait without confirming that run() finished.
                break;
            }
        }
    }

    /**
     * Set this before start(); run() checks the topic first and then uses it for every status and
     * packet.
     */
    void setTopicToPublishAudio(String topicToPublishAudio) {
        this.topicToPublishAudio = topicToPublishAudio;
    }

    void setRecordToFile(boolean recordToFile) {
        this.recordToFile = recordToFile;
    }

    // a packet is complete once two seconds have passed since the last one
    private boolean didCurrentPacketReachMinRecLength(long currentTimeInLoop, long currentTime) {
        // Timestamps are whole seconds: 100 and 101 give false, while 100 and 102 give true.
        return currentTimeInLoop >= currentTime + 2L;
    }
}
