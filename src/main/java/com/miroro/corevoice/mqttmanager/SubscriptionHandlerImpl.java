/*
 * Keeps the MQTT subscriptions of one profile in step with its group membership. Each topic gets a
 * subscriber from MqttSubscriberFactory and is registered on the shared connection. Joins and
 * leaves also send subscribe or unsubscribe requests to the broker and persist the changed group
 * IDs in the profile. A single instance is kept until resetSubscriptionHandlerImpl clears it, so
 * arguments to later getInstance calls are ignored until then.
 */
package com.miroro.corevoice.mqttmanager;

import android.content.Context;

import com.miroro.corelib.mqtt.ActionListener;
import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.mqtt.Subscription;
import com.miroro.corelib.server.MQTTSubscriber;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.mqtttopics.MQTTTopics;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

class SubscriptionHandlerImpl implements SubscriptionHandler {

    private static SubscriptionHandlerImpl subscriptionHandlerImpl;
    private Context context;
    private MQTTConnection mqttConnection;
    private CoreVoiceSDKProfile coreVoiceSDKProfile;

    private SubscriptionHandlerImpl(CoreVoiceSDKProfile coreVoiceSDKProfile, Context context, MQTTConnection mqttConnection) {
        this.coreVoiceSDKProfile = coreVoiceSDKProfile;
        this.context = context;
        this.mqttConnection = mqttConnection;
    }

    /**
     * Not synchronized; the profile, context and connection are fixed by whichever call creates
     * the instance.
     */
    public static SubscriptionHandlerImpl getInstance(CoreVoiceSDKProfile coreVoiceSDKProfile, Context context, MQTTConnection mqttConnection) {
        if (subscriptionHandlerImpl == null) {
            subscriptionHandlerImpl = new SubscriptionHandlerImpl(coreVoiceSDKProfile, context, mqttConnection);
        }

        return subscriptionHandlerImpl;
    }


    /**
     * Topics come from the map's values and group IDs from its keys; both have the map's size, so
     * the QoS array lines up with the topic array.
     */
    private void subscribeToGroups(Map<Integer, String> joinGroup, boolean joinType) {
        Set<Integer> groups = new HashSet<>(joinGroup.keySet());
        String[] topics = (joinGroup.values().toArray(new String[0]));
        int[] qos = new int[groups.size()];
        Arrays.fill(qos, InitUseCase.getSubscribeQOS(context));
        Timber.i("Subscribing to: %s", StringUtils.join(topics, ", "));
        // The listener's label tells a fresh join ("joinGroup") apart from re-subscribing to
        // groups already joined ("subscribeToGroup"), and it carries the affected group IDs.
        ActionListener actionListener = new ActionListener(this.mqttConnection, joinType ? "joinGroup" : "subscribeToGroup");
        actionListener.setAdditionalGroupArgs(groups);
        try {
            // With no connection or client, nothing is sent and no error is logged.
            if (this.mqttConnection != null && this.mqttConnection.getClient() != null) {
                this.mqttConnection.getClient().subscribe(topics, qos, null, actionListener);
            }
        } catch (MqttException e) {
            Timber.e("Exception while subscribing to group topic: %s", StringUtils.join(topics, ", "));
        }
    }

    /**
     * Topic names are rebuilt from the profile's country code and store number, so they must match
     * the names used when subscribing. The listener gets a copy of the set rather than the
     * caller's set.
     */
    private void unSubscribeFromGroups(Set<Integer> temp) {
        String[] topics = MQTTTopicsUtil.generateGroupsTopicNameFromSet(coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), temp);
        Timber.i("UnSubscribing to: %s", StringUtils.join(topics, ", "));
        ActionListener actionListener = new ActionListener(this.mqttConnection, "leaveGroup");
        actionListener.setAdditionalGroupArgs(new HashSet<>(temp));
        try {
            if (this.mqttConnection != null && this.mqttConnection.getClient() != null) {
                this.mqttConnection.getClient().unsubscribe(topics, null, actionListener);
            }
        } catch (MqttException e) {
            Timber.e("Exception while unSubscribing to group topic: %s", StringUtils.join(topics, ", "));
        }
    }

    @Override
    public void createInitialSubscriptionsForTopics() {
        // Only the topic names are used; the Short values of the map are ignored and the QoS comes
        // from InitUseCase instead.
        for (Map.Entry<String, Short> entry : new MQTTTopics(coreVoiceSDKProfile, context).getListOfInitialTopics().entrySet()) {
            addNewSubscriptionToMqtt(entry.getKey());
        }

        Set<Integer> groupIds = coreVoiceSDKProfile.getGroupIds();
        // IDs that are null or 0 are skipped, the same rule getMapOfGroupIdAndTopic applies.
        if (  groupIds != null && !ObjectUtils.isEmpty(groupIds)) {
            for (Integer id : groupIds) {
                if (id != null && id != 0) {
                    String topic = getGroupTopic(id);
                    addNewSubscriptionToMqtt(topic);
                }
            }
        }
    }

    private String getGroupTopic(Integer id) {
        return MQTTTopicsUtil.getGroupTopic(coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), id);
    }

    /**
     * Topics the factory does not recognise get no subscriber and are silently not registered.
     */
    private void addNewSubscriptionToMqtt(String topic) {
        MQTTSubscriber subscriber = new MqttSubscriberFactory().getSubscriber(topic, context);
        if (subscriber != null) {
            Subscription subscription = new Subscription(topic, subscriber, (short) InitUseCase.getSubscribeQOS(context));
            if (mqttConnection != null)
                mqttConnection.addNewSubscription(subscription);
        }
    }

    private void removeSubscription(Set<Integer> groupsToLeave) {
        for (Integer groupName: groupsToLeave){
            String topicName = getGroupTopic(groupName);
            mqttConnection.removeSubscription(topicName);
        }
    }

    /**
     * Persists only the filtered IDs that produced topics, then subscribes with the "joinGroup"
     * label.
     */
    private void handleNewSubscription(Set<Integer> joinGroup) {
        HashMap<Integer, String> addedGroupWithTopic =  getMapOfGroupIdAndTopic(joinGroup);
        saveGroupIdsToSharedPreference(addedGroupWithTopic.keySet());
        subscribeToGroups(addedGroupWithTopic, true);
    }

    private void saveGroupIdsToSharedPreference(Set<Integer> addedGroupWithTopic) {
        coreVoiceSDKProfile.addGroupIds(addedGroupWithTopic);
        InitUseCase.persistProfile(context, coreVoiceSDKProfile);
    }

    /**
     * Besides building the map, it registers a local subscription for each group as a side effect.
     * For example, {0, 5, 7} gives {5: topic of 5, 7: topic of 7} and registers two subscriptions.
     */
    public HashMap<Integer, String> getMapOfGroupIdAndTopic(Set<Integer> joinGroup) {
        HashMap<Integer,String> map = new HashMap<>();
        for(Integer i: joinGroup) {
            if(i == null || i == 0)
                continue;
            String topic = getGroupTopic(i);
            map.put(i, topic);
            addNewSubscriptionToMqtt(topic);
        }
        return map;
    }

    @Override
    public void resetSubscriptionHandlerImpl() {
        subscriptionHandlerImpl = null;
    }

    @Override
    public void joinGroup(Set<Integer> joinGroup, Boolean joinType) {

        // The raw set, including any null or 0 IDs, is saved to the profile before the join type
        // is checked.
        saveGroupIdsToSharedPreference(joinGroup);
        // joinType is a Boolean and is unboxed here. True means a new membership; false means
        // re-subscribing to groups already joined.
        if(joinType) {
            Timber.i("Join and subscribe to groups: [%s]",StringUtils.join(joinGroup,", "));
            handleNewSubscription(joinGroup);
        } else {
            Timber.i("Already joined, only subscribe to groups: [%s]", StringUtils.join(joinGroup,", "));
            subscribeToGroups(getMapOfGroupIdAndTopic(joinGroup), false);
        }
    }

    @Override
    public void leaveGroup(Set<Integer> temp) {
        Timber.i("Leave and unsubscribe from groups: [%s]",StringUtils.join(temp,", "));
        unSubscribeFromGroups(temp);
        coreVoiceSDKProfile.removeGroupIds(temp);
        InitUseCase.persistProfile(context, coreVoiceSDKProfile);
        removeSubscription(temp);
    }
}
