package com.miroro.corevoice.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.Conversation;
import com.miroro.corevoice.model.PlayAudio;
import com.miroro.corevoice.presence.PresencePublisher;
import com.miroro.corevoice.recorder.AudioCaptureThread;
import com.miroro.corevoice.splunk.SplunkPublisher;
import com.miroro.corevoice.util.AudioUtils;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Class responsible for Speaker/Headset functionalities
 * It exposes some public utility methods to check audio track packets of
 * incoming voice messages (Audio)
 * This class is meant to be instantiated lazily as a singleton through getInstance()
 */
public class StreamPlayer implements IStreamPlayer {

    /**
     * Fallback timeout in milliseconds: (max recording seconds + 7) * 1000, e.g. 30 s gives 37000
     * ms; stays 0 when no profile is persisted.
     */
    private static int audioMaxPlayBackTime;
    private static final int audioMaxPlayBackTimeBuffer = 7;
    private static StreamPlayer streamPlayer;
    private Timer playBackAudioTimer;
    private boolean audioPacketRejected;
    Context context;
    private PresencePublisher presencePublisher;
    private boolean firstAudioPacketPlayed;
    private AudioStreamStatus audioStreamStatus;
    private AudioTrack audioTrack = null;
    private CoreVoiceEventBroadcaster coreVoiceEventBroadcaster;

    /**
     * This constructor, not meant to be called directly but to instantiate this class (StreamPlayer)
     * using getInstance() method
     *
     * @param context : Application's Context
     */
    private StreamPlayer(Context context) {
        firstAudioPacketPlayed = false;
        audioPacketRejected = false;
        this.context = context;
        this.audioStreamStatus = AudioStreamStatus.getInstance();
        this.presencePublisher = PresencePublisher.getInstance(context);
        this.context = context;
        coreVoiceEventBroadcaster = CoreVoiceEventBroadcaster.getInstance(context);
        if(InitUseCase.getPersistedProfile(context) != null)
            audioMaxPlayBackTime = (InitUseCase.getPersistedProfile(context).getMaxRecordingTimeInSeconds() + audioMaxPlayBackTimeBuffer) * 1000;
    }

    /**
     * This method is to instantiate this class
     *
     * @param context
     * @return Initiated Instance of StreamPlayer (speaker)
     */
    public static StreamPlayer getInstance(Context context) {
        if (streamPlayer == null) {
            streamPlayer = new StreamPlayer(context);
            streamPlayer.initPlayer();
        }
        return streamPlayer;
    }

    /**
     * An AudioTrack is an android mechanism/class provided by android to get up any audio
     * before sending to an audio output device. It has some pre defined specifications
     * that we need to define.
     * This method is to define and initiate/create an instance of this AudioTrack
     */
    @Override
    public void initPlayer() {
        // Re-initialising releases the old track first; the release is outside the synchronized
        // block.
        if (this.audioTrack != null) {
            this.audioTrack.release();
        }
        synchronized (this) {
            final int bufferSize = getMinimumBufferSizeForAudioTrack();
            // The format must match the incoming packets: 8000 Hz, mono, 16-bit PCM.
            this.audioTrack = new AudioTrack(
                    AudioManager.STREAM_MUSIC,
                    8000, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                    AudioTrack.MODE_STREAM); // Mode can be Static/Stream
            this.audioTrack.play();
        }
    }

    /**
     * This method will determine the minimum buffer size of the AudioTrack for 8 kHz mono 16-bit PCM
     *
     * @return valid buffer size of the AudioTrack
     */
    private int getMinimumBufferSizeForAudioTrack() {
        int bufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        /**
         * Guardrails for Speaker Stream
         */
        if (bufferSize == AudioTrack.ERROR_BAD_VALUE) {
            // Only ERROR_BAD_VALUE is rejected; other negative error codes are returned unchanged.
            throw new RuntimeException("Could not determine buffer size for audio");
        }
        return bufferSize;
    }

    /**
     * Any audio which is being recorded or have not been played completely
     * cannot be overlapped
     */
    @Override
    public boolean isAnyAudioPacketBeingPlayedOrRecorded(String senderId) {
        // Returns true while recording or while another sender owns the stream; the owner
        // comparison ignores case.
        if (!AudioCaptureThread.isRecording && !isAudioStreamOwnerDifferent(senderId)) {
            return false;
        }
        Timber.i("Overlapping incoming audio detected or Recording is in progress");
        return true;
    }

    /**
     * Here we are verifying that current owner of this audio stream is same as the sender of current packet
     *
     * @return true : if owners are not same match
     */
    private boolean isAudioStreamOwnerDifferent(String senderId) {
        // No owner means the stream is free, so this returns false.
        return audioStreamStatus.getCurrentAudioStreamOwner() != null
                && !audioStreamStatus.getCurrentAudioStreamOwner().equalsIgnoreCase(senderId);
    }

    /**
     * This method will receive a byte array of an audio packet which will play on speaker/headset
     * asynchronously
     *
     * @param audioPacket : Byte array data
     */
    private void playAudioPacket(byte[] audioPacket) {
        try {
            if (audioTrack != null) {
                // The write runs on a background executor, so packets may be written out of
                // arrival order under load.
                AsyncTask.execute(() -> audioTrack.write(audioPacket, 0, audioPacket.length));
                // The marker is set to this packet's length in frames from the track start, not to
                // a running total.
                audioTrack.setNotificationMarkerPosition(audioPacket.length);
            }
        } catch (Exception e) {
            Timber.e(e.getMessage(), "Exception while writing bytes to audio track");
        }
    }

    /**
     * On successful subscription of MQTTClient or Lightning Groups, we keep hearing from some topics these
     * messages include conversational model objects which include an audio packet byte array in its payload
     * when any conversation arrives, this method will apply all required tests on it, in order to make sure
     * we are not erroneously listen to these packets
     *
     * @param conversation : MQTT/Lightning Message in the form of a Conversation object
     */
    @Override
    public void processAndPlayAudioPacket(Conversation conversation) {
        // Every packet is counted, including ones rejected below, so the end-of-stream totals
        // include unplayed packets.
        audioStreamStatus.incrementNumberOfPacketInTheCurrentAudioStream();
        setAudioStreamStatus(audioStreamStatus);
        // Ownership must be updated before the owner check so a start packet claims the stream and
        // an end packet is handled in the same call.
        setOwnerShipOfAudioStream(conversation);
        if (audioStreamStatus.getCurrentAudioStreamOwner() != null) {
            // Have to check both first and last event for a small packet stream
            if (AudioUtils.isFirstAudioPacket(conversation)) {
                firstAudioPacketPlayed = true;
                processStartOfAudioPlayBackStream();
            } else if (AudioUtils.isLastAudioPacket(conversation)) {
                endConversation(conversation);
            }
            // Packets arriving before a start packet are dropped so playback never begins
            // mid-stream.
            if (firstAudioPacketPlayed) {
                Timber.i("Playing audio packet");
                playAudioPacket(conversation.getAudioData());
                if (AudioUtils.isLastAudioPacket(conversation)) {
                    firstAudioPacketPlayed = false;
                }
            } else {
                Timber.i("Never played first packet for this stream, rejecting to play");
            }
        } else {
            Timber.i("Some missed packets from previously overlapped sender are being received but won't be played");
        }
    }

    @Override
    public boolean isFirstAudioPacketPlayed() {
        return firstAudioPacketPlayed;
    }

    @Override
    public boolean isAudioPacketNotRejected() {
        return !audioPacketRejected;
    }

    /**
     * This method will perform logic when a voice message is ready for transition from one user to another
     *
     * @param conversation : MQTT/Lightning Message in the form of a Conversation object
     */
    private void endConversation(Conversation conversation) {
        publishToSplunk(conversation, audioStreamStatus.getTotalNumberOfReceivedPackets());
        processEndOfAudioPlayBackStream();
        clearCurrentAudioStreamStatuses();
    }

    public void processStartOfAudioPlayBackStream() {
        startTimer();
        presencePublisher.updateUserStatusAndPublish("busy");
    }

    public void processEndOfAudioPlayBackStream() {
        stopTimer();
        presencePublisher.updateUserStatusAndPublish("online");
    }

    /**
     * Fall back for streams whose end packet never arrives: once the maximum playback time
     * has passed, the status is set back to online and the stream is closed
     */
    public void startTimer() {
        stopTimer();
        playBackAudioTimer = new Timer();
        // Returns after creating the Timer, so the previous timer's thread is cancelled but a new
        // idle one remains.
        if (audioMaxPlayBackTime == 0) return;
        TimerTask playBackTimerTask = new TimerTask() {
            @Override
            public void run() {
                Timber.d("Didnt receive end stream event, Finishing timer task");
                presencePublisher.updateUserStatusAndPublish("online");
                // completePlayBackEvent sleeps 1400 ms on the timer thread before broadcasting.
                completePlayBackEvent(audioStreamStatus.getCurrentAudioStreamOwner());
                clearCurrentAudioStreamStatuses();
                stopTimer();
                firstAudioPacketPlayed = false; // just to keep things in sync
            }
        };
        playBackAudioTimer.schedule(playBackTimerTask, audioMaxPlayBackTime);
    }

    private void verifyAndLogPacketsLength(int currentAudioPacketsTotalLength, int transmittedPacketsLength,
                                           String sender, String messageId) {
        Timber.i("Total number of audio packets played for conversation id: %s (from %s) is %d",
                messageId, sender, currentAudioPacketsTotalLength);
        Timber.i("%s of transmitted packets have been received",
                getSuccessPercentage(currentAudioPacketsTotalLength, transmittedPacketsLength));
        if (currentAudioPacketsTotalLength == transmittedPacketsLength) {
            Timber.i("All packets transmitted by %s have been successfully played", sender);
        } else {
            Timber.i("%d packet(s) transmitted by %s were not played",
                    transmittedPacketsLength - currentAudioPacketsTotalLength, sender);
        }
    }

    /**
     * This method will define the entity of an audio stream
     * possible values are Start, During and End stream
     *
     * @param conversation : MQTT/Lightning Message in the form of a Conversation object
     */
    public void setOwnerShipOfAudioStream(Conversation conversation) {
        // Status 0 starts a stream and 2 ends it; any other value leaves ownership unchanged.
        switch (conversation.getStreamStatus()) {
            case 2: // end of audio
                markEndOfAudioStream(conversation.getSender(), String.valueOf(conversation.getMessageId()),
                        conversation.getPacketNumber());
                break;
            case 0: // start of audio
                markStartOfAudioStream(conversation.getSender());
                break;
        }
    }

    public void stopTimer() {
        Timber.d("Resetting Timer Task");
        if (playBackAudioTimer != null) {
            playBackAudioTimer.cancel();
        }
    }

    public void setAudioStreamStatus(AudioStreamStatus audioStreamStatus) {
        this.audioStreamStatus = audioStreamStatus;
    }

    public void clearCurrentAudioStreamStatuses() {
        audioStreamStatus.setCurrentAudioStreamOwner(null);
        audioStreamStatus.resetNumberOfReceivedPackets();
    }

    private void markStartOfAudioStream(final String sender) {
        PlayAudio playAudio = new PlayAudio(true, sender);
        coreVoiceEventBroadcaster.broadcastPlayAudioEvent(playAudio);
        setStreamStatusesForNewAudio(sender);
    }

    private void markEndOfAudioStream(String sender, String conversationId,
                                      int transmittedPacketsLength) {
        completePlayBackEvent(sender);
        verifyAndLogPacketsLength(audioStreamStatus.getTotalNumberOfReceivedPackets(), transmittedPacketsLength, sender,
                conversationId);
    }

    private void completePlayBackEvent(String sender) {
        try {
            // Blocks the caller for 1.4 s before broadcasting the stop event, delaying the rest of
            // end-of-stream handling.
            Thread.sleep(1400);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        PlayAudio playAudio = new PlayAudio(false, sender);
        coreVoiceEventBroadcaster.broadcastPlayAudioEvent(playAudio);
    }

    private String getSuccessPercentage(int currentAudioPacketsTotalLength, int transmittedPacketsLength) {
        // Integer percentage rounded down, e.g. 45 of 50 gives "90%"; a transmitted count of 0
        // throws ArithmeticException.
        return ((currentAudioPacketsTotalLength * 100) / transmittedPacketsLength) + "%";
    }

    private void setStreamStatusesForNewAudio(final String sender) {
        audioStreamStatus.setCurrentAudioStreamOwner(sender);
    }

    public void publishToSplunk(Conversation conversation, int totalReceivedPackets) {
        SplunkPublisher splunkPublisher = SplunkPublisher.getInstance(context);
        splunkPublisher.updatePayloadForSplunkPublish(conversation, totalReceivedPackets);
    }

    @Override
    public void audioPacketRejected(boolean status) {
        this.audioPacketRejected = status;
    }

    @Override
    public void resetAudioPacketRejection() {
        audioPacketRejected = false;
    }
}
