/*
 * Pairs a user id with a status string and passes the pair between components as a Parcelable,
 * writing and reading userId before status.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;

@Getter
public class Presence implements Parcelable {
    private String userId;
    private String status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(status);
    }

    protected Presence(Parcel in) {
        userId = in.readString();
        status = in.readString();
    }

    public static final Creator<Presence> CREATOR = new Creator<Presence>() {
        @Override
        public Presence createFromParcel(Parcel in) {
            return new Presence(in);
        }

        @Override
        public Presence[] newArray(int size) {
            return new Presence[size];
        }
    };

    public Presence(String userId, String status) {
        this.userId = userId;
        this.status = status;
    }

    /**
     * Leaves both fields null until the setters are called.
     */
    public Presence() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
