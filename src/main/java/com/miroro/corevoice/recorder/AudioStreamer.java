/*
 * Exposes microphone recording as RxJava Completable and Single operations, each of which creates,
 * stops or discards an AudioCaptureThread only when subscribed. Streaming starts through
 * startRecording with a topic and stops through stopRecording or destroy. File recording starts
 * through startRecordingToFile and ends through stopRecordingToFile, which returns the WAV path
 * and duration; discardRecording deletes a file afterwards. Every operation works on the single
 * audioCaptureThread field.
 */
package com.miroro.corevoice.recorder;

import android.content.Context;
import android.text.TextUtils;

import com.miroro.corelib.util.FileUtil;
import com.miroro.corevoice.model.AudioFileMetadata;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This class controls audio streaming
 */
public class AudioStreamer {

    /**
     * Holds only the most recent capture thread; starting a stream recording ends the previous
     * thread first, while starting a file recording replaces the reference without stopping it.
     */
    private Context context;
    private AudioCaptureThread audioCaptureThread;

    @Inject
    public AudioStreamer(Context context) {
        this.context = context;
    }

    /**
     * Ending the previous thread first blocks until its end status is sent, so the old stream is
     * closed before the new thread starts its own.
     */
    public Completable startRecording(String topicToPublishAudio) {
        return Completable.fromAction(() -> {
            if (audioCaptureThread != null) {
                audioCaptureThread.end();
            }
            audioCaptureThread = new AudioCaptureThread(context);
            audioCaptureThread.setTopicToPublishAudio(topicToPublishAudio);
            audioCaptureThread.setRecordToFile(false);
            audioCaptureThread.start();
            Timber.i("----Recording started successfully receivingId %s----", topicToPublishAudio);
        });
    }

    public Completable startRecordingToFile() {
        return Completable.fromAction(() -> {
            // No previous thread is ended here and no topic is set, so the new thread runs in file
            // mode.
            audioCaptureThread = new AudioCaptureThread(context);
            audioCaptureThread.setRecordToFile(true);
            audioCaptureThread.start();
            Timber.i("----Recording to file started successfully----");
        });
    }

    /**
     * @return Object containing path and file duration of newly created audio file.
     */
    public Single<AudioFileMetadata> stopRecordingToFile() {
        // The field is copied to a local so that the null check and the stop use the same thread.
        // Any failure, including a missing thread, is delivered through onError.
        return Single.create(emitter -> {
            try {
                AudioCaptureThread audioCaptureThread = this.audioCaptureThread;
                if (audioCaptureThread == null) {
                    throw new IllegalStateException("Audio Capture Thread unavailable.");
                }
                emitter.onSuccess(audioCaptureThread.stopRecording());
                Timber.i("----Recording stopped successfully----");
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * end() returns without stopping a file-mode thread, so this stops only streaming.
     */
    public Completable stopRecording() {
        return Completable.fromAction(() -> {
            if (audioCaptureThread != null) {
                audioCaptureThread.end();
            }

            Timber.i("----Recording stopped successfully----");
        });
    }

    public Completable discardRecording(String filePath) {
        return Completable.fromAction(() -> {
            if (!TextUtils.isEmpty(filePath)) {
                FileUtil.delete(filePath);
            }
            Timber.i("----Deleted local file----");
        });
    }

    /**
     * Runs at once rather than on subscribe, and clears the field so that a later
     * stopRecordingToFile fails with IllegalStateException.
     */
    public void destroy() {
        if (audioCaptureThread != null) {
            audioCaptureThread.end();
            audioCaptureThread = null;
        }
    }
}
