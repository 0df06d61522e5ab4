/*
 * Checks a React Native user map and an environment name, then turns them into a
 * CoreVoiceSDKProfile through its builder. initializeCoreSDKProfile first runs validUserObject and
 * isValidEnv, and throws InitException if either fails. Only then does it read the six user
 * strings and map the environment with getEnv, which can still throw for a non-empty name it does
 * not know. isValidPresenceStatus is a separate check. All members are static and share only the
 * key constants and the log tag.
 */
package com.miroro.ptt.react.util;

import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ReadableMap;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.exception.InitException;

public class InitUseCasePttModule {

    private static final String TAG = "InitUseCasePttModule";
    /**
     * Keys read from the user map; every one must be present and non-empty or validUserObject
     * rejects the map.
     */
    private static final String FIELD_USERID = "userId";
    private static final String FIELD_COUNTRY = "countryCode";
    private static final String FIELD_SITE = "siteId";
    private static final String FIELD_DOMAIN = "domain";
    private static final String FULL_NAME = "fullName";

    private static final String FIELD_TOKEN = "token";

    public InitUseCasePttModule() {

    }

    /**
     * maxRecordingTime must be non-null and is truncated to whole seconds, so 45.9 becomes 45; the
     * two QoS ints go to the builder unchanged.
     */
    public static CoreVoiceSDKProfile initializeCoreSDKProfile(final ReadableMap user,
                                                               final String env,
                                                               final Double maxRecordingTime,
                                                               final boolean enableDND,
                                                               final int pubQos,
                                                               final int subQos) {

        // Short-circuits: isValidEnv runs only when the user map passes, so a bad map with a bad
        // env logs only the map error before the throw.
        if (!(validUserObject(user) && isValidEnv(env))) {
            Log.e(TAG, " Invalid User/Env found please check the parameters");
            throw new InitException("Invalid User/Env found please check the parameters");
        }

        // Debug mode is always switched on here, whatever the arguments are.
        return new CoreVoiceSDKProfile.Builder()
                .setUserId(user.getString(FIELD_USERID))
                .setCountryCode(user.getString(FIELD_COUNTRY)) //CountryCode (Ex: US)
                .setStoreNumber(user.getString(FIELD_SITE)) //StoreNumber
                .setDomain(user.getString(FIELD_DOMAIN))
                .setAuth_token(user.getString(FIELD_TOKEN)) //CoreSDKProfile AuthToken
                .setFullName(user.getString(FULL_NAME)) //CoreSDKProfile Usersname
                .setEnvironment(getEnv(env)) //Setting up environment
                .setDndEnabled(enableDND) //Default Setting for Do Not Disturb (Silent)
                .setIsDebugEnabled(true)
                // max recording time
                .setMaxRecordingTimeInSeconds(maxRecordingTime.intValue())
                // publish QOS
                .setPublishQOS(pubQos)
                // subscribe QOS
                .setSubscribeQOS(subQos)
                .build();
    }


    /**
     * Checks fields in a fixed order (userId, token, country, site, domain, full name) and stops
     * at the first failure, so only that field is logged. hasKey is tested before getString, and
     * TextUtils.isEmpty rejects both null and empty values.
     */
    private static boolean validUserObject(ReadableMap user) {

        boolean isUserIdValid = user.hasKey(FIELD_USERID) && !TextUtils.isEmpty(user.getString(FIELD_USERID));
        if (!isUserIdValid) {
            Log.e(TAG, "Invalid UserId, its either null or empty");
            return false;
        }

        boolean isTokenValid = user.hasKey(FIELD_TOKEN) && !TextUtils.isEmpty(user.getString(FIELD_TOKEN));
        if (!isTokenValid) {
            Log.e(TAG, "Invalid token, its either null or empty");
            return false;
        }

        boolean isCountryValid = user.hasKey(FIELD_COUNTRY) && !TextUtils.isEmpty(user.getString(FIELD_COUNTRY));
        if (!isCountryValid) {
            Log.e(TAG, "Invalid country, its either null or empty");
            return false;
        }

        boolean isSiteValid = user.hasKey(FIELD_SITE) && !TextUtils.isEmpty(user.getString(FIELD_SITE));
        if (!isSiteValid) {
            Log.e(TAG, "Invalid site, its either null or empty");
            return false;
        }

        boolean isDomainValid = user.hasKey(FIELD_DOMAIN) && !TextUtils.isEmpty(user.getString(FIELD_DOMAIN));
        if (!isDomainValid) {
            Log.e(TAG, "Invalid domain, its either null or empty");
            return false;
        }

        boolean isFullNameValid = user.hasKey(FULL_NAME) && !TextUtils.isEmpty(user.getString(FULL_NAME));
        if (!isFullNameValid) {
            Log.e(TAG, "Invalid fullname, its either null or empty");
            return false;
        }

        return true;

    }

    /**
     * Rejects only null or empty names; a name like "prod" passes here and then fails in getEnv.
     */
    private static boolean isValidEnv(final String env) {
        final boolean isEnvironmentValid = (env != null) && !env.isEmpty();
        if (!isEnvironmentValid)
            Log.e(TAG, " Invalid Env found : " + env);
        return isEnvironmentValid;
    }

    /**
     * Returns the same string for the five known names. Matching is case-sensitive, so
     * "Development" throws InitException.
     */
    private static String getEnv(String env) {
        switch (env) {

            case "development":
                return "development";
            case "stagingExternal":
                return "stagingExternal";
            case "stagingInternal":
                return "stagingInternal";
            case "productionExternal":
                return "productionExternal";
            case "productionInternal":
                return "productionInternal";
            default:
                throw new InitException("Invalid environment: " + env);
        }
    }

    /**
     * Matches online, busy or dnd without regard to case, so "DND" is accepted; presenceStatus
     * must be non-null.
     */
    public static boolean isValidPresenceStatus(String presenceStatus) {
        return presenceStatus.equalsIgnoreCase("online") || presenceStatus
                .equalsIgnoreCase("busy") || presenceStatus.equalsIgnoreCase("dnd");
    }
}
