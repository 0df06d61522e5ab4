/*
 * Builds, once at construction, the map of MQTT topic strings to subscribe QoS for the profile's
 * user, store and country. The constructor copies the three profile values and calls createTopics,
 * which fills the map with four topics from MQTTTopicsUtil, all at one QoS read through
 * InitUseCase. When validation fails the map is left empty rather than null, and
 * getListOfInitialTopics hands out that same map.
 */
package com.miroro.corevoice.mqtttopics;

import android.content.Context;
import android.text.TextUtils;

import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class MQTTTopics {

    private Context context;
    private String userId;
    private Map<String, Short> listOfInitialTopics;
    private String storeNumber;
    private String countryCode;

    public MQTTTopics(CoreVoiceSDKProfile profile, Context context) {
        userId = profile.getUserId();
        storeNumber = profile.getStoreNumber();
        countryCode = profile.getCountryCode();
        this.context = context;
        createTopics();
    }

    private void createTopics() {
        listOfInitialTopics = new HashMap<>();
        // userId and countryCode must be non-empty, but storeNumber only has to be non-null, so an
        // empty store number still passes.
        if (isTopicCreateDataValid()) {
            String uesrTopicToSubscribe = MQTTTopicsUtil.getUserTopic(countryCode, storeNumber, userId); // This is our own topic, Can someone tries to initiate a conversation towards me
            String presenceTopicToSubscribe = MQTTTopicsUtil.getPresenceTopicToSubscribe(countryCode, storeNumber); // Other users' presence, If anybody who is online/offline/busy, I should be able to process for conversation.
            String topicForStoreAudioUpdate =  MQTTTopicsUtil.getTopicForStoreAudioUpdate(countryCode, storeNumber);

            String groupTopic =  MQTTTopicsUtil.getGroupsUpdateTopic(countryCode, storeNumber);
            short qos = (short) InitUseCase.getSubscribeQOS(context);
            // Keys are topic strings, so if two helpers return the same string the map holds fewer
            // than four entries and the log reports that smaller size.
            listOfInitialTopics.put(uesrTopicToSubscribe, qos);
            listOfInitialTopics.put(presenceTopicToSubscribe, qos);
            listOfInitialTopics.put(topicForStoreAudioUpdate, qos);
            listOfInitialTopics.put(groupTopic, qos);
            Timber.i("Created " + listOfInitialTopics.size() + " topics");
        } else {
            Timber.e("Found Incorrect/Incomplete data, can't create topics");
        }
    }

    private boolean isTopicCreateDataValid() {
        return !TextUtils.isEmpty(userId) && storeNumber != null && !TextUtils.isEmpty(countryCode);
    }

    public Map<String, Short> getListOfInitialTopics() {
        return listOfInitialTopics;
    }
}
