/*
 * Sends MQTT-related events to receivers in the same process through one shared
 * LocalBroadcastManager. Each method wraps its arguments in an Intent under one action constant
 * and one extra key. Callers must get the object from getInstance, which is also where the manager
 * is captured. Listeners register for the public action strings to hear about connection status,
 * publish requests, retry requests and group subscription changes.
 */
package com.miroro.corelib.mqtt;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corelib.data.GroupEventMetadata;

import java.util.Set;

import timber.log.Timber;

public class MQTTEventBroadcaster {
    public static final String SUBSCRIBE_TO_GROUP = "com.miroro.corevoice.SUBSCRIBE_TO_GROUP";
    public static final String SUBSCRIBE_TO_GROUP_EXTRA = "SUBSCRIBE_TO_GROUP_EXTRA";
    public static final String UNSUBSCRIBE_FROM_GROUP = "com.miroro.corevoice.UNSUBSCRIBE_FROM_GROUP";
    public static final String UNSUBSCRIBE_TO_GROUP_EXTRA = "UNSUBSCRIBE_TO_GROUP_EXTRA";
    /**
     * Set only on the first getInstance call and shared by every broadcast method. Instances come
     * only from getInstance, so it is non-null whenever a method runs.
     */
    private static LocalBroadcastManager localBroadcastManager;
    private static MQTTEventBroadcaster MQTTEventBroadcaster;

    private MQTTEventBroadcaster() {
    }

    /**
     * Lazily creates the single instance. Only the first caller's context is used to get the
     * manager; later calls return the same object and ignore their context argument.
     */
    public static MQTTEventBroadcaster getInstance(Context context) {
        if (MQTTEventBroadcaster == null) {
            MQTTEventBroadcaster = new MQTTEventBroadcaster();
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        return MQTTEventBroadcaster;
    }

    public static final String MQTT_CONNECTION_STATUS = "com.miroro.mqttservice.MQTT_CONNECTION_STATUS";
    public static final String MQTT_STATUS_EXTRA = "MQTT_STATUS_EXTRA";

    /**
     * Paired with SUBSCRIBE_EXTRA, which carries the String given to broadcasStartPublishEvent.
     */
    public static final String SUBSCRIBE_ACTION = "com.miroro.mqttservice.START_PUBLISH";
    public static final String SUBSCRIBE_EXTRA = "SUBSCRIBE_EXTRA";

    public static final String RETRY_CONNECT_TO_MQTT = "com.miroro.mqttservice.RETRY_CONNECT_TO_MQTT";
    public static final String RETRY_CONNECT_TO_MQTT_EXTRA = "com.miroro.mqttservice.RETRY_CONNECT_TO_MQTT_EXTRA";

    /**
     * @param status    Whether the device is connected to MQTT server or not
     */
    public void broadcastMQTTAvailability(boolean status) {
        // The status travels as a boolean extra under MQTT_STATUS_EXTRA, and LocalBroadcastManager
        // delivers it only to receivers registered in this process.
        Intent intent = new Intent();
        intent.setAction(MQTT_CONNECTION_STATUS);
        intent.putExtra(MQTT_STATUS_EXTRA, status);
        Timber.i("Broadcast sent for this Intent Action: %s",
                intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @param message   String to be published
     */
    public void broadcasStartPublishEvent(String message){
        Intent intent = new Intent();
        intent.setAction(SUBSCRIBE_ACTION);
        intent.putExtra(SUBSCRIBE_EXTRA, message);
        Timber.i("Broadcast sent for this Intent Action: %s",
                intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @param isConnectionRetryNeeded boolean connection retry request
     */
    public void broadcastRetryConnectEvent(boolean isConnectionRetryNeeded){
        Intent intent = new Intent();
        intent.setAction(RETRY_CONNECT_TO_MQTT);
        intent.putExtra(RETRY_CONNECT_TO_MQTT_EXTRA, isConnectionRetryNeeded);
        Timber.i("Broadcast sent for this Intent Action: %s",
                intent.getAction());
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @param isNewGroup boolean input
     * @param currentGroupIdsList A set representing the list of group Ids user subscribed
     */
    public void broadcastSubscribeToGroupEvent(boolean isNewGroup, Set<Integer> currentGroupIdsList){
        Intent intent = new Intent();
        // Subscribe events set the second GroupEventMetadata flag from isNewGroup and force the
        // third to false. Each event therefore carries one caller flag alongside the full set of
        // group IDs.
        GroupEventMetadata groupEventMetadata = new GroupEventMetadata(currentGroupIdsList, isNewGroup, false);
        intent.setAction(SUBSCRIBE_TO_GROUP);
        intent.putExtra(SUBSCRIBE_TO_GROUP_EXTRA, groupEventMetadata);
        Timber.i("Broadcasting subscribe to groups event");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * @param isInGroup boolean input
     * @param currentGroupIdsList A set representing the list of group Ids user subscribed
     */
    public void broadcastUnsubscribeToGroupEvent(boolean isInGroup, Set<Integer> currentGroupIdsList){
        Intent intent = new Intent();
        // Mirror of the subscribe case: the second flag is fixed to false and the third is taken
        // from isInGroup.
        GroupEventMetadata groupEventMetadata = new GroupEventMetadata(currentGroupIdsList, false, isInGroup);
        intent.setAction(UNSUBSCRIBE_FROM_GROUP);
        intent.putExtra(UNSUBSCRIBE_TO_GROUP_EXTRA, groupEventMetadata);
        Timber.i("Broadcasting unsubscribe to groups event");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Reuses the UNSUBSCRIBE_FROM_GROUP action but attaches no extra, so a receiver of that action
     * can tell this success notice from a request only by UNSUBSCRIBE_TO_GROUP_EXTRA being absent.
     */
    public void broadcastUnsubscribeSuccessfulEvent(){
        Intent intent = new Intent();
        intent.setAction(UNSUBSCRIBE_FROM_GROUP);
        Timber.i("Broadcasting unsubscribe from group success ");
        localBroadcastManager.sendBroadcast(intent);
    }
}
