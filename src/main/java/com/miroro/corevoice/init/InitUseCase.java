package com.miroro.corevoice.init;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.exception.InitException;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;

import timber.log.Timber;

/**
 * Holds the validated profile in a static field and reads or writes the persisted copy in default
 * shared preferences.
 */
public class InitUseCase {

    public final static String CORE_VOICE_PROFILE = "CoreVoiceProfile";
    public final static String PTT_DESTROYED = "PTT_DESTROYED";

    private static CoreVoiceSDKProfile coreVoiceSDKProfile;

    /**
     * Collects every missing field before throwing, e.g. "... userId domain", so one call reports
     * them all. The static profile is set only on success.
     */
    public void validateProfile(CoreVoiceSDKProfile profile) throws InitException{
        StringBuilder sb = new StringBuilder("Please provide non null values the following:");
        if(profile == null){ // if the complete object is missing
            sb.append(" profile");
        }
        else {
            if (TextUtils.isEmpty(profile.getUserId())) {//user id missing case
                sb.append(" userId");
            }
            if (TextUtils.isEmpty(profile.getCountryCode())) {
                sb.append(" country_code");
            }
            if (profile.getStoreNumber() == null) {
                sb.append(" storeNumber");
            }
            if (TextUtils.isEmpty(profile.getDomain())) {
                sb.append(" domain");
            }
            if (TextUtils.isEmpty(profile.getAuth_token())) {
                sb.append(" auth_token");
            }
            if (TextUtils.isEmpty(profile.getEnvironment())) {
                sb.append(" environment");
            }
            if (TextUtils.isEmpty(profile.getFullName())) {
                sb.append(" fullName");
            }

        }
        // Any appended field name makes the text differ from the prefix, which means validation
        // failed.
        if(!sb.toString().equals("Please provide non null values the following:")){
            throw new InitException(sb.toString());
        }else{
            Timber.i("Valid Profile ");
            coreVoiceSDKProfile = profile;
        }
    }

    /**
     * Get the clientId from the SdkProfile
     * @param coreVoiceSDKProfile - Profile object of the SDK
     * @return String - clientId formed from the param values
     */
    public static String getClientId(CoreVoiceSDKProfile coreVoiceSDKProfile){
        // Produces countryCode/storeNumber/userId, e.g. "US/100/u1". MessageFormat formats a
        // numeric store number with grouping, so 1234 becomes "1,234".
        return MessageFormat.format("{0}/{1}/{2}", coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), coreVoiceSDKProfile.getUserId());
    }

    /**
     * getClientId using current user profile and the passed in userID of the sender for generating the topic
     * @param userIdOfSender - userId of the sender of the audio
     * @return String - clientId of the sender
     */
    public static String getClientIdOfSenderOfAudio(String userIdOfSender){
        // Uses the validated static profile; calling this before validateProfile succeeds throws a
        // NullPointerException.
        return  MessageFormat.format("{0}/{1}/{2}", coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), userIdOfSender);
    }



    /**
     * Get the validated SDK Profile
     * @return Profile of the SDK
     */
    public static CoreVoiceSDKProfile getCoreVoiceSDKProfile() {
        return coreVoiceSDKProfile;
    }

    /**
     * Method to persist the passed profile as is
     * @param context - Context object from the init
     * @param coreVoiceSDKProfile - Profile Object to be passed
     */
    public static void persistNewProfile(Context context,CoreVoiceSDKProfile coreVoiceSDKProfile){
        InitUseCase.getSharedPreferencesObject(context).putObject(CORE_VOICE_PROFILE,coreVoiceSDKProfile);
    }


    /**
     * Method to persist the passed profile, filling empty group ids and presence from the cached profile
     * @param context - Context object from the init
     * @param coreVoiceSDKProfile - Profile Object to be passed
     */
    public static void persistProfile(Context context,CoreVoiceSDKProfile coreVoiceSDKProfile){
        // Both fills read the previously persisted profile, so they must run before the overwrite
        // below.
        updateWithCachedGroupIdIfEmpty(context,coreVoiceSDKProfile);
        updateWithCachedPresenceIfEmpty(context,coreVoiceSDKProfile);
        InitUseCase.getSharedPreferencesObject(context).putObject(CORE_VOICE_PROFILE,coreVoiceSDKProfile);
    }

    public static SharedPreferencesSource getSharedPreferencesObject(Context context) {
        // Wraps the app's default shared preferences; every call creates a new wrapper.
        return new SharedPreferencesSource(PreferenceManager.getDefaultSharedPreferences(context));
    }


    /**
     * Method to fetch the cached Sdk Profile
     * @param context - Context object from the init
     * @return Profile
     */

    public static CoreVoiceSDKProfile getPersistedProfile(Context context){
        return (CoreVoiceSDKProfile)InitUseCase.getSharedPreferencesObject(context).getObject(CORE_VOICE_PROFILE, CoreVoiceSDKProfile.class);
    }


    /**
     * Method to fetch the cached GroupId of the logged in User
     * @param context - Context object from the init
     * @param currentProfile - currentProfile from the Init Request
     */

    private static void updateWithCachedGroupIdIfEmpty(Context context, CoreVoiceSDKProfile currentProfile){
        // Update with the saved profile if there are no group Ids provided
        if(currentProfile.getGroupIds() == null || ObjectUtils.isEmpty(currentProfile.getGroupIds())){
            CoreVoiceSDKProfile cachedProfile = getPersistedProfile(context);
            // If there are valid group Ids in the cached profile , then use that
            if(cacheContainsValidGroupIds(cachedProfile))
                currentProfile.setGroupIds(cachedProfile.getGroupIds());
        }
    }

    private static boolean cacheContainsValidGroupIds(CoreVoiceSDKProfile cachedProfile) {
        return cachedProfile != null  && cachedProfile.getGroupIds() != null && !ObjectUtils.isEmpty(cachedProfile.getGroupIds());
    }


    private static void updateWithCachedPresenceIfEmpty(Context context, CoreVoiceSDKProfile currentProfile){
        // Update with the saved profile if there is no presence provided
        if(TextUtils.isEmpty(currentProfile.getCurrentUserPresence())){
            CoreVoiceSDKProfile cachedProfile = getPersistedProfile(context);
            // If there is a valid presence in the cached profile , then use that
            if(cachedProfile != null  && !TextUtils.isEmpty(cachedProfile.getCurrentUserPresence())){
                currentProfile.setCurrentUserPresence(cachedProfile.getCurrentUserPresence());
            }
        }
    }



    /**
     * Takes a JSON map and stores only the value of its first entry as the presence; bad JSON or
     * an empty map is logged and ignored.
     */
    public static void updateUserPresence(String userPresence, Context context) {

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, String>>() {}.getType();
            Map<String, String> presenceMap = gson.fromJson(userPresence, type);
            Set<Map.Entry<String, String>> set = presenceMap.entrySet();
            Iterator<Map.Entry<String, String>> pairIter = set.iterator();
            String currentPresence = pairIter.next().getValue();

            // Update the local service data
            CoreVoiceSDKProfile profile = getPersistedProfile(context);
            // With no persisted profile nothing is stored.
            if(profile != null){
                profile.setCurrentUserPresence(currentPresence);
                persistProfile(context,profile);
            }


        } catch (Exception e) {
            Timber.e(e, "Exception while extracting status from presence update");
        }

    }


    /**
     * Stores the presence string as given, without parsing.
     */
    public static void updateUserPresenceStatus(String userPresence, Context context) {

        try {

            // Update the local service data
            CoreVoiceSDKProfile profile = getPersistedProfile(context);
            if(profile != null){
                profile.setCurrentUserPresence(userPresence);
                persistProfile(context,profile);
            }


        } catch (Exception e) {
            Timber.e(e, "Exception while extracting status from presence update");
        }

    }




    /**
     * Method to shorten the "do not disturb" status to "dnd"
     *
     * @param presence - current presence of the user
     * @return String data to be sent over with the presence
     */
    public static String formatPresenceUpdateForDND(String presence) {
        // Matches case-insensitively, e.g. "Do Not Disturb - busy" becomes "dnd - busy".
        if (presence.toLowerCase().contains("do not disturb")) {
            return presence.replaceAll("(?i)do not disturb", "dnd");
        }
        return presence;
    }


    public static void persistDestroyMethod(Context context,boolean value){
        Boolean destroyed = new Boolean(value);

        InitUseCase.getSharedPreferencesObject(context).putObject(PTT_DESTROYED,destroyed);
    }

    public static boolean getPTTDestroyedInfo(Context context){
        Boolean destroyed = (Boolean) InitUseCase.getSharedPreferencesObject(context).getObject(PTT_DESTROYED, Boolean.class);
        // Treats an absent flag as false.
        return destroyed != null ? destroyed :false;
    }


    public static int  getPublishQOS(Context context){
        CoreVoiceSDKProfile profile = getPersistedProfile(context);
        // Falls back to QoS 0 when no profile is persisted.
        return profile != null ? profile.getPublishQOS() : 0;
    }

    public static int  getSubscribeQOS(Context context){
        CoreVoiceSDKProfile profile = getPersistedProfile(context);
        return profile != null ? profile.getSubscribeQOS() : 0;
    }
}
