/*
 * Holds a push device's id, type, opt-in choice and push address. Each value is paired with a flag
 * that turns true once its setter is called, so callers can tell an explicit value from a default
 * such as false or an empty address.
 */
package com.miroro.platform.mobile.push.sumosdk.model;

import java.util.UUID;

public class SumoDevice {
    private boolean isDeviceIdSet = false;
    private boolean isDeviceTypeSet = false;
    private boolean isOptedInSet = false;
    private boolean isPushAddressSet = false;

    private UUID deviceId;
    private String deviceType;
    private boolean optedIn;
    /**
     * Starts as an empty string, so getPushAddress returns "" rather than null before any set.
     */
    private String pushAddress = "";

    public UUID getDeviceId() {
        return deviceId;
    }

    /**
     * Passing null clears both the id and its flag, so isDeviceIdSet tracks whether a non-null id
     * is held.
     */
    public void setDeviceId(UUID deviceId) {
        if (deviceId != null) {
            isDeviceIdSet = true;
            this.deviceId = deviceId;
        } else {
            isDeviceIdSet = false;
            this.deviceId = null;
        }
    }

    /**
     *
     * @return String representation, or an empty string if it isn't set
     */
    public String getDeviceIdString() {
        if (deviceId != null) {
            return deviceId.toString();
        } else {
            return "";
        }
    }

    /**
     * Parses with UUID.fromString, which throws IllegalArgumentException on a malformed string;
     * null clears the id and its flag like the UUID overload.
     */
    public void setDeviceId(String deviceId) {
        if (deviceId != null) {
            isDeviceIdSet = true;
            this.deviceId = UUID.fromString(deviceId);
        } else {
            isDeviceIdSet = false;
            this.deviceId = null;
        }
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        isDeviceTypeSet = true;
        this.deviceType = deviceType;
    }

    public boolean isOptedIn() {
        return optedIn;
    }

    public void setOptedIn(boolean optedIn) {
        isOptedInSet = true;
        this.optedIn = optedIn;
    }

    public String getPushAddress() {
        return pushAddress;
    }

    public void setPushAddress(String pushAddress) {
        isPushAddressSet = true;
        this.pushAddress = pushAddress;
    }


    public boolean isDeviceIdSet() {
        return isDeviceIdSet;
    }

    public boolean isDeviceTypeSet() {
        return isDeviceTypeSet;
    }

    public boolean isOptedInSet() {
        return isOptedInSet;
    }

    public boolean isPushAddressSet() {
        return isPushAddressSet;
    }
}
