/*
 * Copies a bridge map into a SumoProfile and reports which required profile keys are missing.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import com.facebook.react.bridge.ReadableMap;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;

public class SumoProfileAdapter {
    public static SumoProfile fromReadableMap(ReadableMap map) throws Exception {
        SumoProfile profile = new SumoProfile();
        fromReadableMap(map, profile);
        return profile;
    }

    /**
     * Overwrites userId, countryCode and domain on the given profile. siteNbr is set only when its
     * key exists, so an existing value is otherwise kept.
     */
    public static void fromReadableMap(ReadableMap map, SumoProfile profile) throws Exception {
        profile.setUserId(map.getString("userId"));
        profile.setCountryCode(map.getString("countryCode"));
        profile.setDomain(map.getString("domain"));
        if (map.hasKey("siteNbr")) {
            profile.setSiteNbr(map.getInt("siteNbr"));
        }
    }

    /**
     * Returns "" when all three keys hold values. Missing userId and domain gives "Profile missing
     * the following: userId,domain", while missing only userId leaves a trailing comma.
     */
    public static String checkProfileReadableMap(ReadableMap map) {
        String rtnStr = "";
        if (!map.hasKey("userId") || map.isNull("userId")) {
            rtnStr += "userId,";
        }

        if (!map.hasKey("countryCode") || map.isNull("countryCode")) {
            rtnStr += "countryCode,";
        }

        if (!map.hasKey("domain") || map.isNull("domain")) {
            rtnStr += "domain";
        }

        if( rtnStr.length() > 0) {
            rtnStr = "Profile missing the following: " + rtnStr;
        }

        return rtnStr;
    }
}
