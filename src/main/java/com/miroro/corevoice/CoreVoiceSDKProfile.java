/*
 * Carries the user, store, connection and recording settings the SDK needs; it is built through
 * the nested Builder and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read the fields in exactly the same order, with booleans as single
 * bytes and the group ids as an array. The group id set is the only mutable collection:
 * addGroupIds and removeGroupIds change it in place, while DND and current presence have plain
 * setters. Equality and hashing depend only on the string fields.
 */
package com.miroro.corevoice;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class CoreVoiceSDKProfile implements Parcelable {

    private String userId;

    private String countryCode;

    private String storeNumber;

    private String domain;

    private String auth_token;

    private String environment;

    private String fullName;

    private int maxRecordingTimeInSeconds;

    /**
     * Every constructor overwrites this initializer, and the Builder's own default is false, so a
     * built profile has debug off unless it is set explicitly.
     */
    private boolean isDebugEnabled = true;

    /**
     * Not written to the Parcel, so a profile read back from a Parcel always starts with an empty
     * presence string.
     */
    private String currentUserPresence = "";

    /**
     * May be null; the Parcel round trip also turns an empty set into null.
     */
    private Set<Integer> groupIds;
    
    public static final int DEFAULT_MAX_RECORD_TIME= 10;

    private boolean dndEnabled=false;

    /**
     * These zeros are replaced by every constructor; profiles from the Builder default to QoS 2
     * for both publish and subscribe.
     */
    private int subscribeQOS=0;

    private int publishQOS=0;

    public static final Creator<CoreVoiceSDKProfile> CREATOR = new Creator<CoreVoiceSDKProfile>() {
        @Override
        public CoreVoiceSDKProfile createFromParcel(Parcel in) {
            return new CoreVoiceSDKProfile(in);
        }

        @Override
        public CoreVoiceSDKProfile[] newArray(int size) {
            return new CoreVoiceSDKProfile[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes, so adding or moving a field in one
     * without the other shifts every later value. A null array leaves groupIds null.
     */
    protected CoreVoiceSDKProfile(Parcel in) {
        userId = in.readString();
        countryCode = in.readString();
        storeNumber = in.readString();
        domain = in.readString();
        auth_token = in.readString();
        environment = in.readString();
        isDebugEnabled = in.readByte() != 0;
        fullName= in.readString();
        maxRecordingTimeInSeconds= in.readInt();
        dndEnabled= in.readByte() != 0;
        subscribeQOS = in.readInt();
        publishQOS = in.readInt();
        // readArray always returns an Object[], so the elements are cast one by one
        Object[] groupIdArr = in.readArray(Integer.class.getClassLoader());
        if(groupIdArr != null) {
            groupIds = new HashSet<>();
            for (Object groupId : groupIdArr) {
                groupIds.add((Integer) groupId);
            }
        }
    }

    /**
     * Stores the given set by reference, so later addGroupIds or removeGroupIds calls also change
     * the caller's set.
     */
    public CoreVoiceSDKProfile(String userId, String countryCode, String storeNumber,
                               String domain, String auth_token, String environment, boolean isDebugEnabled, String fullName, 
                               int maxRecordingTimeInSeconds, Set<Integer> groupIds, boolean dndEnabled, int subscribeQOS, int publishQOS) {
        this.userId = userId;
        this.countryCode = countryCode;
        this.storeNumber = storeNumber;
        this.domain = domain;
        this.auth_token = auth_token;
        this.environment = environment;
        this.isDebugEnabled = isDebugEnabled;
        this.fullName=fullName;
        this.maxRecordingTimeInSeconds=maxRecordingTimeInSeconds;
        this.groupIds = groupIds;
        this.dndEnabled=dndEnabled;
        this.subscribeQOS = subscribeQOS;
        this.publishQOS = publishQOS;
    }

    public String getUserId() {
        return userId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getStoreNumber() {
        return storeNumber;
    }

    public String getDomain() {
        return domain;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getEnvironment() {
        return environment;
    }

    public boolean getIsDebugEnabled(){
        return this.isDebugEnabled;
    }
    public String getFullName(){
        return fullName;
    }

    public int getMaxRecordingTimeInSeconds(){
        return this.maxRecordingTimeInSeconds;
    }

    public Set<Integer> getGroupIds() {
        return groupIds;
    }

    public int getPublishQOS() {return this.publishQOS;}

    public int getSubscribeQOS() {return this.subscribeQOS;}

    public void setGroupIds(Set<Integer> groupIds) {
        this.groupIds = groupIds;
    }

    /**
     * Creates the set lazily. On API 24 and later it is a ConcurrentHashMap-backed key set, whose
     * iterators do not throw ConcurrentModificationException; on older versions it is a plain
     * HashSet. A null argument makes addAll throw NullPointerException.
     */
    public void addGroupIds(Set<Integer> groupIds) {
        if(this.groupIds == null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                this.groupIds = ConcurrentHashMap.newKeySet();
            }else{
                this.groupIds = new HashSet<>();
            }
        }
        this.groupIds.addAll(groupIds);
    }

    /**
     * Does nothing when no set exists yet.
     */
    public void removeGroupIds(Set<Integer> groupIds) {
        if(this.groupIds != null) {
            this.groupIds.removeAll(groupIds);
        }
    }

    public void setCurrentUserPresence(String desiredPresence) {
        this.currentUserPresence = desiredPresence;
    }

    public String getCurrentUserPresence() {
        return this.currentUserPresence;
    }

    public boolean isDndEnabled() {
        return dndEnabled;
    }

    public void setDndEnabled(boolean dndEnabled) {
        this.dndEnabled = dndEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(userId);
        parcel.writeString(countryCode);
        parcel.writeString(storeNumber);
        parcel.writeString(domain);
        parcel.writeString(auth_token);
        parcel.writeString(environment);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte((byte) (this.isDebugEnabled ? 1 : 0));
        parcel.writeString(fullName);
        parcel.writeInt(maxRecordingTimeInSeconds);
        parcel.writeByte((byte) (this.dndEnabled ? 1 : 0));
        parcel.writeInt(subscribeQOS);
        parcel.writeInt(publishQOS);
        // An empty set is written as a null array, e.g. a profile with groupIds = {} is read back
        // with groupIds null.
        if(groupIds != null && !groupIds.isEmpty()) {
            // Create a local copy to avoid possible concurrentModificationException
            parcel.writeArray(this.groupIds.toArray());
        } else {
            parcel.writeArray(null);
        }
    }

    /**
     * Collects values through chained setters and passes them all to the public constructor in
     * build. Unset strings stay null, the recording time stays 0, and both QoS values default to
     * 2.
     */
    public static class Builder {

        private String userId;

        private String countryCode;

        private String storeNumber;

        private String domain;

        private String auth_token;

        private String environment;

        private String fullName;

        private boolean isDebugEnabled;

        private int maxRecordingTimeInSeconds;

        private Set<Integer> groupIds;

        boolean dndEnabled;

        private int subscribeQOS=2;

        private int publishQOS=2;

        public Builder() {

        }

        /**
         * A null userId throws NullPointerException here, because it is lowercased before being
         * stored.
         */
        public Builder setUserId(String userId) {
            // Lowercasing the userId always
            this.userId = userId.toLowerCase();
            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setStoreNumber(String storeNumber) {
            this.storeNumber = storeNumber;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setAuth_token(String auth_token) {
            this.auth_token = auth_token;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        public Builder setIsDebugEnabled(boolean isDebugEnabled) {
            this.isDebugEnabled = isDebugEnabled;
            return this;
        }

        /**
         * Keeps the set by reference rather than copying it.
         */
        public Builder setGroupId(Set<Integer> groupIds) {
            this.groupIds = groupIds;
            return this;
        }

        public Builder setFullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder setMaxRecordingTimeInSeconds(int maxRecordingTimeInSeconds) {
            this.maxRecordingTimeInSeconds = maxRecordingTimeInSeconds;
            return this;
        }

        public Builder setDndEnabled(boolean dndEnabled) {
            this.dndEnabled = dndEnabled;
            return this;
        }

        public Builder setPublishQOS(int qos) {
            this.publishQOS = qos;
            return this;
        }

        public Builder setSubscribeQOS(int qos) {
            this.subscribeQOS = qos;
            return this;
        }

        /**
         * Performs no checks on the collected values; null or zero fields pass straight into the
         * profile.
         */
        public CoreVoiceSDKProfile build() {
            return new CoreVoiceSDKProfile(userId, countryCode, storeNumber, domain, auth_token,
                    environment, isDebugEnabled, fullName, maxRecordingTimeInSeconds, groupIds, dndEnabled,subscribeQOS, publishQOS);
        }
    }

    /**
     * Only the seven string fields are compared, and any of them may be null. Group ids, DND, QoS, debug flag
     * and recording time are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CoreVoiceSDKProfile that = (CoreVoiceSDKProfile) o;
        return Objects.equals(userId, that.userId) &&
                Objects.equals(countryCode, that.countryCode) &&
                Objects.equals(storeNumber, that.storeNumber) &&
                Objects.equals(domain, that.domain) &&
                Objects.equals(auth_token, that.auth_token) &&
                Objects.equals(environment, that.environment) &&
                Objects.equals(fullName, that.fullName);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal profiles give equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, countryCode, storeNumber, domain, auth_token, environment, fullName);
    }
}
