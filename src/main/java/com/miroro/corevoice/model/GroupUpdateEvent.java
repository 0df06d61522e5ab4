/*
 * Reports a change to a user's group membership as a user id, a set of numeric group ids and an
 * action string, and is passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor share one field order: userId, the group array, then action.
 */
package com.miroro.corevoice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class GroupUpdateEvent implements Parcelable {
    private String userId;
    private Set<Integer> groupIds;
    private String action;

    /**
     * Leaves groupIds null, while userId and action start as empty strings.
     */
    public GroupUpdateEvent(){
        userId="";
        action="";
    }
    public GroupUpdateEvent(String userId, Set<Integer> groupIds, String action) {
        this.userId = userId;
        this.groupIds = groupIds;
        this.action = action;
    }

    /**
     * A null array leaves groupIds null, so an event written with an empty set comes back with
     * null rather than an empty set.
     */
    protected GroupUpdateEvent(Parcel in) {
        userId = in.readString();
        // Parcel returns a plain Object[], so each element is cast individually
        Object[] groupArr = in.readArray(Integer.class.getClassLoader());
        if(null != groupArr) {
            groupIds = new HashSet<>();
            for (Object groupId : groupArr) {
                groupIds.add((Integer) groupId);
            }
        }
        action = in.readString();
    }

    public static final Creator<GroupUpdateEvent> CREATOR = new Creator<GroupUpdateEvent>() {
        @Override
        public GroupUpdateEvent createFromParcel(Parcel in) {
            return new GroupUpdateEvent(in);
        }

        @Override
        public GroupUpdateEvent[] newArray(int size) {
            return new GroupUpdateEvent[size];
        }
    };

    @Override
    public String toString() {
        // StringUtils.join returns null for a null set, so a missing group list prints as
        // groupIds='null'. A non-null set prints in the set's iteration order.
        return "GroupUpdateEvent{" +
                "userId='" + userId + '\'' +
                ", groupIds='" + StringUtils.join(groupIds,", ") + '\'' +
                ", action='" + action + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        // Null and empty sets are both written as a null array.
        if(null != groupIds && !groupIds.isEmpty()) {
            dest.writeArray(groupIds.toArray());
        } else {
            dest.writeArray(null);
        }
        dest.writeString(action);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Set<Integer> getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(Set<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
