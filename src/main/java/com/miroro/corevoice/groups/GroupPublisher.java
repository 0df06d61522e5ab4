package com.miroro.corevoice.groups;

import android.content.Context;

import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.server.MQTTPublisher;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Publishes this user's group join/leave updates on the store groups topic.
 */
public class GroupPublisher implements  MQTTPublisher {

    private static GroupPublisher groupPublisher = null;
    private Context context;

    public GroupPublisher(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton without synchronisation; the first Context passed is kept for all later
     * calls.
     */
    public static GroupPublisher getInstance(Context context) {
        if (groupPublisher == null)
            groupPublisher = new GroupPublisher(context);
        return groupPublisher;
    }

    @Override
    public void publishMessage(byte[] publishMessage, String topic) {
        // QoS comes from the persisted profile, 0 if none is stored.
        MQTTConnection.getMQTTConnectionInstance(context).publishMessage(publishMessage,topic , InitUseCase.getPublishQOS(context));
        Timber.i("Publishing Presence to " + topic + " topic");
    }


    /**
     * Method to publish a group join/leave update for the user over the store groups topic
     */
    public void updateUserStatusAndPublish(String action, Set<Integer> groupId) {
        // Prefers the validated in-memory profile and falls back to the persisted one, so
        // publishing works after a process restart.
        CoreVoiceSDKProfile profile = InitUseCase.getCoreVoiceSDKProfile();
        if(profile == null)
        {
            profile = InitUseCase.getPersistedProfile(context);
            if(profile == null)
            {
                Timber.e("Found null coresdkprofile , cant post active group update");
                return;
            }
        }
        publishGroupSubscriptionEvent(profile,action, groupId);

    }

    /**
     * Method to publish a group subscription event on the groups update topic
     *
     * @param coreVoiceSDKProfile - Profile to be used for fetching user details
     * @param action - subscribe or unsubscribe action
     */
    private void publishGroupSubscriptionEvent(CoreVoiceSDKProfile coreVoiceSDKProfile, String action, Set<Integer> groupId) {

        String topic = MQTTTopicsUtil.getGroupsUpdateTopic(
                coreVoiceSDKProfile.getCountryCode(),
                coreVoiceSDKProfile.getStoreNumber());

        // Produces e.g. {"action":"join-group","data":{"u1":[3,7]}}.
        String groupUpdateJson = getActiveGroupJsonString(coreVoiceSDKProfile, groupId, getGroupEvent(action));
        Timber.i("groupUpdateJson: %s", groupUpdateJson);

        byte[] serialised = groupUpdateJson.getBytes();
        // An empty string marks a JSON build failure from getActiveGroupJsonString.
        if (serialised.length == 0) {
            Timber.e("Error while serialising");
            return;
        }

        publishMessage(serialised, topic);
    }

    private String getGroupEvent(String action){
        if("com.miroro.corevoice.SUBSCRIBE_TO_GROUP".equals(action)) return "join-group";
        if("com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP".equals(action)) return "leave-group";
        // Unknown actions map to an empty action string, which receivers drop as invalid.
        return "";
    }


    /**
     * Method to generate the active group update JSON
     *
     * @param coreVoiceSDKProfile - Profile to be used for fetching user details
     * @param groupId - ids of the groups being joined or left
     * @param action - group event name
     * @return JSON string of the update, or empty on failure
     */
    private String getActiveGroupJsonString(CoreVoiceSDKProfile coreVoiceSDKProfile, Set<Integer> groupId, String action) {

        JSONObject updateObject = null;
        try {
            updateObject  = new JSONObject();
            updateObject.put("action", action);

            JSONArray groupsArray = new JSONArray();
            // A null groupId set throws here; it is not caught by the JSONException handler.
            for(Integer gId : groupId){
                groupsArray.put(gId);
            }

            JSONObject dataObject  = new JSONObject();
            dataObject.put(coreVoiceSDKProfile.getUserId(),groupsArray);
            updateObject.put("data",dataObject);
            return updateObject.toString();

        } catch (JSONException e) {
            Timber.e("Error while serialising");
            return "";
        }
    }



}
