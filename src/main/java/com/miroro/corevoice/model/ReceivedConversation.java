/*
 * Parcelable record of an incoming conversation: who it came from, whether it was missed, its
 * group ID and a store flag. The constructor that reads a Parcel and writeToParcel must keep the
 * same field order for instances to survive being passed between Android components.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ReceivedConversation implements Parcelable {
    private String fromUser;
    private boolean missed;
    private Integer groupId;
    /**
     * Not set by the public constructor, so it starts false until setStore is called.
     */
    private boolean isStore;

    public ReceivedConversation(String fromUser, boolean missed, Integer groupId) {
        this.fromUser = fromUser;
        this.missed = missed;
        this.groupId = groupId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public boolean isStore() {
        return isStore;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public void setStore(boolean store) {
        isStore = store;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them (string, byte, int, byte); each
     * boolean travels as one byte where any non-zero value means true.
     */
    protected ReceivedConversation(Parcel in) {
        fromUser = in.readString();
        missed = in.readByte() != 0;
        groupId = in.readInt();
        isStore = in.readByte() != 0;
    }

    public boolean isMissed() {
        return missed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromUser);
        dest.writeByte((byte) (missed ? 1 : 0));
        dest.writeInt(groupId);
        dest.writeByte((byte) (isStore ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ReceivedConversation> CREATOR = new Creator<ReceivedConversation>() {
        @Override
        public ReceivedConversation createFromParcel(Parcel in) {
            return new ReceivedConversation(in);
        }

        @Override
        public ReceivedConversation[] newArray(int size) {
            return new ReceivedConversation[size];
        }
    };
}
