/*
 * Process-wide holder, reached through getInstance, of which sender currently owns the incoming
 * audio stream and how many packets have arrived since the last reset.
 */
package com.miroro.corevoice.player;

public class AudioStreamStatus {

    /**
     * null means no sender owns the stream.
     */
    private String currentAudioStreamOwner;
    private int totalNumberOfReceivedPackets = 0;
    private static AudioStreamStatus audioStreamStatus;

    private AudioStreamStatus() {
    }

    public void incrementNumberOfPacketInTheCurrentAudioStream() {
        totalNumberOfReceivedPackets++;
    }

    public void resetNumberOfReceivedPackets() {
        totalNumberOfReceivedPackets = 0;
    }


    public int getTotalNumberOfReceivedPackets() {
        return totalNumberOfReceivedPackets;
    }

    /**
     * Lazy creation with no synchronization; every caller shares the one instance.
     */
    public static AudioStreamStatus getInstance() {
        if (audioStreamStatus == null) {
            audioStreamStatus = new AudioStreamStatus();
        }
        return audioStreamStatus;
    }

    public String getCurrentAudioStreamOwner() {
        return currentAudioStreamOwner;
    }

    public void setCurrentAudioStreamOwner(String currentAudioStreamOwner) {
        this.currentAudioStreamOwner = currentAudioStreamOwner;
    }
}
