/*
 * Carries a set of group ids with two flags, subscribed and unsubscribed, so they can pass between
 * Android components as a Parcelable. writeToParcel writes the ids as an array, then one byte per
 * flag. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two sides must change together.
 */
package com.miroro.corelib.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class GroupEventMetadata implements Parcelable {

    private Set<Integer> groupIds;
    private boolean isSubscribed = false;
    private boolean isUnsubscribed = false;

    /**
     * Keeps the given set itself rather than a copy, so later changes to that set show through
     * getGroupIds.
     */
    public GroupEventMetadata(Set<Integer> groupIds, boolean isSubscribed, boolean isUnsubscribed) {
        this.groupIds = groupIds;
        this.isSubscribed = isSubscribed;
        this.isUnsubscribed = isUnsubscribed;
    }

    protected GroupEventMetadata(Parcel in) {
        // readArray returns a plain Object[], so the elements are copied one by one
        Object[] groupIds = in.readArray(Integer.class.getClassLoader());
        // writeToParcel sends a null array for a null or empty set, and a null array leaves
        // groupIds null here, so an empty set comes back as null after a round trip.
        if (groupIds != null) {
            this.groupIds = new HashSet<Integer>();
            for (Object groupId : groupIds) {
                this.groupIds.add((Integer) groupId);
            }
        }
        // The flags come after the array and in the writer's order, subscribed first and then
        // unsubscribed; any change to the write order must be mirrored here.
        this.isSubscribed = in.readByte() != 0;
        this.isUnsubscribed = in.readByte() != 0;
    }

    public Set<Integer> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(Set<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public boolean isUnsubscribed() {
        return isUnsubscribed;
    }

    public void setUnsubscribed(boolean unsubscribed) {
        isUnsubscribed = unsubscribed;
    }

    @Override
    public String toString() {
        return "GroupEventMetadata{" +
                "groupIds='" + StringUtils.join(groupIds, ", ") + '\'' +
                ", isSubscribed=" + isSubscribed +
                ", isUnsubscribed=" + isUnsubscribed +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(groupIds != null && ! groupIds.isEmpty()) {
            dest.writeArray(groupIds.toArray());
        } else {
            // keeps the parcel layout in step with the reader, which always reads an array
            dest.writeArray(null);
        }
        // Each boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isSubscribed ? 1 : 0));
        dest.writeByte((byte) (isUnsubscribed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GroupEventMetadata> CREATOR = new Creator<GroupEventMetadata>() {
        @Override
        public GroupEventMetadata createFromParcel(Parcel in) {
            return new GroupEventMetadata(in);
        }

        @Override
        public GroupEventMetadata[] newArray(int size) {
            return new GroupEventMetadata[size];
        }
    };
}
