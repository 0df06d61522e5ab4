/*
 * Parcelable value object linking a user ID to a recording flag and a message ID. Instances move
 * between components through the Parcel constructor and writeToParcel, and are compared by value
 * in equals and hashCode.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class RecordAudio implements Parcelable {
    /**
     * Starts as an empty string when built through the public constructor, which does not take a
     * message ID.
     */
    String messageId = "";
    boolean recording;
    String userId;

    /**
     * Field order must match writeToParcel: message ID, recording flag as one byte, then user ID.
     */
    protected RecordAudio(Parcel in) {
        messageId = in.readString();
        recording = in.readByte() != 0;
        userId = in.readString();
    }

    public RecordAudio(String userId, boolean isRecording) {
        this.userId = userId;
        this.recording = isRecording;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeByte((byte) (recording ? 1 : 0));
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecordAudio> CREATOR = new Creator<RecordAudio>() {
        @Override
        public RecordAudio createFromParcel(Parcel in) {
            return new RecordAudio(in);
        }

        @Override
        public RecordAudio[] newArray(int size) {
            return new RecordAudio[size];
        }
    };

    /**
     * Two instances are equal only when the recording flag, message ID and user ID all match;
     * hashCode hashes the same three values, so equal objects give equal hashes.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RecordAudio)) return false;
        RecordAudio r = (RecordAudio) o;
        return !(isRecording() != r.isRecording()
                || !getMessageId().equals(r.getMessageId())
                || !getUserId().equals(r.getUserId()));
    }

    @Override
    public int hashCode() {
        return Objects.hash(getMessageId(), isRecording(), getUserId());
    }

}
