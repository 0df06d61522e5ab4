/*
 * Maps an MQTT topic string to the subscriber object that handles its messages, testing the topic
 * against each known topic kind in turn. Empty or unrecognised topics yield null, which callers
 * treat as "do not subscribe".
 */
package com.miroro.corevoice.mqttmanager;

import android.content.Context;
import android.text.TextUtils;

import com.miroro.corelib.server.MQTTSubscriber;
import com.miroro.corevoice.audiostream.AudioStreamGroupSubscriber;
import com.miroro.corevoice.audiostream.AudioStreamStoreSubscriber;
import com.miroro.corevoice.audiostream.AudioStreamSubscriber;
import com.miroro.corevoice.groups.ActiveGroupSubscriber;
import com.miroro.corevoice.presence.PresenceSubscriber;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import timber.log.Timber;

public class MqttSubscriberFactory {

    public MQTTSubscriber getSubscriber(String inputTopic, Context context) {

        if (TextUtils.isEmpty(inputTopic)) {
            return null;
        }

        // Checks run in a fixed order and the first match wins, so a topic matching several kinds
        // is handled by the earliest check. User topics reuse one shared subscriber; the other
        // kinds get a new one on each call.
        if (MQTTTopicsUtil.isPresenceTopic(inputTopic)) {
            return new PresenceSubscriber(context);
        }
        if (MQTTTopicsUtil.isUserTopic(inputTopic)) {
            return AudioStreamSubscriber.getInstance(context);
        }

        if (MQTTTopicsUtil.isGroupsUpdateTopic(inputTopic)) {
            return new ActiveGroupSubscriber(context);
        }

        if (MQTTTopicsUtil.isAudioStreamGroupTopic(inputTopic)) {
            // The group ID is the text after the last slash, e.g. a topic ending in "/42" gives
            // group 42. A non-numeric tail makes Integer.valueOf throw NumberFormatException.
            return new AudioStreamGroupSubscriber(context, Integer.valueOf(inputTopic.substring(inputTopic.lastIndexOf('/') + 1)));
        }

        if (MQTTTopicsUtil.isStoreTopic(inputTopic)) {
            return new AudioStreamStoreSubscriber(context);
        }
        Timber.e("topic unknown name : " + inputTopic);
        return null;
    }
}
