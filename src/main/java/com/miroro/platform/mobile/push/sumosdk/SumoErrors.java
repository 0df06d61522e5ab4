package com.miroro.platform.mobile.push.sumosdk;

public class SumoErrors {

    /**
     * Returned to handlers as a generic failure code, matching the -1 that Sumo passes to onError.
     */
    public static final int GENERAL_ERROR = -1;
    
    /**
     * Push messaging won't work.  Neither Google Play Service or MQTT was found on the
     * device.
     */
    public static final int GOOGLE_PLAY_SERVICES_AND_MQTT_ARE_MISSING = 1001;
    /**
     * Each warning code is paired with a message constant for reporting through
     * SumoChargeHandler.onWarning.
     */
    public static final String GOOGLE_PLAY_SERVICES_AND_MQTT_ARE_MISSING_MSG =
            "Neither Google Play Services nor Sumo MQTT were found.  Can't register device.";


    /**
     * Push messaging won't work.  Neither Google Play Service or the Sumo Azure service
     * was found on the device.
     */
    public static final int GOOGLE_PLAY_SERVICES_AND_AZURE_ARE_MISSING = 1002;
    public static final String GOOGLE_PLAY_SERVICES_AND_AZURE_ARE_MISSING_MSG =
            "Neither GOogle Play Services nor the Sumo Azure service apk were found. " +
                    "Can't register device.";


}
