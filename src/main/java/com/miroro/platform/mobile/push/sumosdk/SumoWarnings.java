package com.miroro.platform.mobile.push.sumosdk;

/**
 * Contains definitions for warnings on non-fatal errors
 *
 */
public class SumoWarnings {
    /**
     *  Google Play Services were successfully found but are older than the Sumo SDK expected
     */
    public static final int GOOGLE_PLAY_SERVICES_TOO_OLD = 1001;
    /**
     * Each message constant pairs with the warning code above it.
     */
    public static final String GOOGLE_PLAY_SERVICES_TOO_OLD_MSG = "Google Play Services was found, but older than expected";

    /**
     * Google Play Services were not found, but may be downloadable
     */
    public static final int GOOGLE_PLAY_SERVICES_MISSING_BUT_RECOVERABLE = 1002;
    public static final String GOOGLE_PLAY_SERVICES_MISSING_BUT_RECOVERABLE_MSG = "Google Play Services not found, but you may be able to download it";
}
