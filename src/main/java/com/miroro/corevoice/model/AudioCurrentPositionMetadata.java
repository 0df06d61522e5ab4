/*
 * Carries a playback position for one audio item, keyed by uuid, along with a state string, and
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must agree on field order, so CREATOR rebuilds exactly the object that was written.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AudioCurrentPositionMetadata implements Parcelable {
    private long currentPosition;


    private String uuid;


    private String state;

    public AudioCurrentPositionMetadata() {
    }

    public AudioCurrentPositionMetadata(long currentPosition, String uuid, String state) {
        this.currentPosition = currentPosition;
        this.uuid = uuid;
        this.state = state;
    }

    /**
     * Does the same as the other three-argument constructor but takes uuid first; Java tells the
     * two apart only by where the long sits, so both argument orders compile.
     */
    public AudioCurrentPositionMetadata(String uuid,long currentPosition, String state) {
        this.currentPosition = currentPosition;
        this.uuid = uuid;
        this.state = state;
    }

    /**
     * Reads uuid, state, then currentPosition, the same order writeToParcel writes them; adding a
     * field means changing both methods in step.
     */
    protected AudioCurrentPositionMetadata(Parcel in) {
        uuid = in.readString();
        state = in.readString();
        currentPosition = in.readLong();
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getCurrentPosition(){
        return currentPosition;
    }

    public String getUuid() {
        return uuid;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // The state field is printed under the label status.
        return "AudioCurrentPositionMetadata{" +
                "currentPosition=" + currentPosition +
                ", uuid='" + uuid + '\'' +
                ", status='" + state + '\'' +
                '}';
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(state);
        dest.writeLong(currentPosition);
    }
    public static final Creator<AudioCurrentPositionMetadata> CREATOR = new Creator<AudioCurrentPositionMetadata>() {
        @Override
        public AudioCurrentPositionMetadata createFromParcel(Parcel in) {
            return new AudioCurrentPositionMetadata(in);
        }

        @Override
        public AudioCurrentPositionMetadata[] newArray(int size) {
            return new AudioCurrentPositionMetadata[size];
        }
    };
    @Override
    public int describeContents() {
        return 0;
    }


}
