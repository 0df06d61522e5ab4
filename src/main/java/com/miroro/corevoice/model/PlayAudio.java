/*
 * Describes which audio message is selected for playback, whether it is playing and who sent it,
 * and can cross component boundaries as a Parcelable. equals and hashCode compare all three
 * fields, so two instances for the same message and sender match only when their playing flags
 * agree.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import lombok.Data;

/**
 * A custom model for playing the selected audio item.
 */
@Data
public class PlayAudio implements Parcelable {
    /**
     * Starts as an empty string because the public constructor never sets it; call setMessageId to
     * select a message.
     */
    private String messageId ="";
    private boolean playing;
    private String fromUserId;

    protected PlayAudio(Parcel in) {
        messageId = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        playing = in.readByte() != 0;
        fromUserId = in.readString();
    }

    public PlayAudio(boolean playing, String fromUserId) {

        this.playing = playing;
        this.fromUserId = fromUserId;
    }

    public static final Creator<PlayAudio> CREATOR = new Creator<PlayAudio>() {
        @Override
        public PlayAudio createFromParcel(Parcel in) {
            return new PlayAudio(in);
        }

        @Override
        public PlayAudio[] newArray(int size) {
            return new PlayAudio[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeString(fromUserId);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlayAudio)) return false;
        PlayAudio playAudio = (PlayAudio) o;
        // Calls equals on this object's messageId and fromUserId, so both must be non-null here. A
        // null value in the other object just yields false.
        return isPlaying() == playAudio.isPlaying() &&
                getMessageId().equals(playAudio.getMessageId()) &&
                getFromUserId().equals(playAudio.getFromUserId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getMessageId(), isPlaying(), getFromUserId());
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }
}
