/*
 * Reacts to the outcome of one MQTT client request, chosen by the action string given at
 * construction, and turns it into broadcasts through MQTTEventBroadcaster. A successful connect
 * marks MQTT available and subscribes to every topic the connection holds, giving each topic its
 * own listener. Those listeners count their successes in a counter shared by all instances, and
 * once the count reaches the number of subscriptions they ask for an "online" publish. Any failure
 * requests a reconnect retry and marks MQTT unavailable, after first reporting a failed group join
 * or leave.
 */
package com.miroro.corelib.mqtt;

import java.util.Set;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

public class ActionListener implements IMqttActionListener {
  public static final String CONNECT = "connect";
  public static final String PUBLISH = "publish";
  public static final String SUBSCRIBE = "subscribe";
  public static final String SUBSCRIBE_TO_GROUP = "subscribeToGroup";
  public static final String JOIN_GROUP = "joinGroup";
  public static final String LEAVE_GROUP = "leaveGroup";
  public static final String DISCONNECT = "disconnect";
  /**
   * Static, so every SUBSCRIBE listener of a connect round adds to the same count;
   * subscribeToTopics resets it to 0 before sending the subscriptions.
   */
  private static int topicsSubscribedToCount = 0;
  private String action = "";
  /**
   * Snapshot of the subscription count taken when this listener is built; subscribeSuccess
   * compares the shared counter against it.
   */
  private int totalTopicsListSizeToSubscribe;
  private final MQTTConnection connection;
  private MQTTEventBroadcaster mqttEventBroadcaster;
  /**
   * Group ids passed along unchanged in the group join and leave broadcasts; null unless
   * setAdditionalGroupArgs is called before the request completes.
   */
  private Set<Integer> additionalGroupArgs;

  public ActionListener(MQTTConnection connection, String action) {
    this.connection = connection;
    this.action = action;

    mqttEventBroadcaster = MQTTEventBroadcaster.getInstance(connection.getAppContext());
    totalTopicsListSizeToSubscribe = connection.getSubscriptions().size();
  }

  @Override
  public void onSuccess(IMqttToken token) {
    Timber.i("Success from callback");
    // Action strings without a case here, such as DISCONNECT, only log the success.
    switch (action) {
      case CONNECT:
        connectSuccess();
        break;
      case SUBSCRIBE:
        subscribeSuccess();
        break;
      case PUBLISH:
        publish();
        break;
      case JOIN_GROUP:
        joinGroupSuccess();
        break;
      case LEAVE_GROUP:
        leaveGroupSuccess();
        break;
      case SUBSCRIBE_TO_GROUP:
        subscribeToGroupSuccess();
        break;
      default:
        break;
    }
  }

  public void setAdditionalGroupArgs(Set<Integer> additionalGroupArgs) {
    this.additionalGroupArgs = additionalGroupArgs;
  }

  @Override
  public void onFailure(IMqttToken token, Throwable exception) {
    if (action.equalsIgnoreCase(JOIN_GROUP)) {
      mqttEventBroadcaster.broadcastSubscribeToGroupEvent(false, additionalGroupArgs);
    } else if (action.equalsIgnoreCase(LEAVE_GROUP)) {
      mqttEventBroadcaster.broadcastUnsubscribeToGroupEvent(false, additionalGroupArgs);
    }
    // Runs for every failed action, including the join and leave cases above, before the retry and
    // unavailable broadcasts.
    handleIfCurrentEventIsPresenceUpdate();
    mqttEventBroadcaster.broadcastRetryConnectEvent(true);
    mqttEventBroadcaster.broadcastMQTTAvailability(false);

    Timber.e(exception, "Failure from callback for action: %s", action);
  }

  private void handleIfCurrentEventIsPresenceUpdate() {
    //if this failure occurred for a publish presence action,
    // then we start a publish so that presence is updated in MQTT server
    if (action.equalsIgnoreCase(MQTTConnection.PRESENCE_EVENT)) {
      mqttEventBroadcaster.broadcasStartPublishEvent(MQTTConnection.PRESENCE_EVENT);
    }
  }

  private void connectSuccess() {
    Timber.i("Client Connected");

    mqttEventBroadcaster.broadcastRetryConnectEvent(false);
    mqttEventBroadcaster.broadcastMQTTAvailability(true);
    subscribeToTopics();
  }

  private void subscribeToTopics() {
    try {
      // The counter is reset before any subscribe is sent, so this round starts counting from 0.
      resetTopicsSubscribedTo();
      for (Subscription subscription : connection.getSubscriptions()) {
        Timber.i("Subscribing to : " + subscription.getTopic() + " with qos " + subscription.getQos());
        ActionListener actionListener = new ActionListener(connection, SUBSCRIBE);
        if (connection != null && connection.getClient() != null) {
          connection.getClient().subscribe(subscription.getTopic(), subscription.getQos(),
              null, actionListener);
        }
      }
    } catch (MqttException e) {
      Timber.e(e, "Failed to Subscribe: " + e.getMessage());
    } catch (Exception e) {
      Timber.e(e, "Failed to Subscribe: %s", e.getMessage());
    }
  }

  private void subscribeSuccess() {
    topicsSubscribedToCount++;
    // Example: with three subscriptions the counter goes 1, 2, 3, and only the third success
    // broadcasts the start publish; further successes do not trigger it again, since the test is
    // equality.
    if (topicsSubscribedToCount == totalTopicsListSizeToSubscribe) {
      Timber.i("Successfully subscribed to all topics, we can start publishing now");
      mqttEventBroadcaster.broadcasStartPublishEvent("online");
    }
  }

  private void joinGroupSuccess() {
    //Explicitly subscribing to newly added groups so call the same event for subscribeToGroupSuccess
    mqttEventBroadcaster.broadcastSubscribeToGroupEvent(true, additionalGroupArgs);
    Timber.i("Successfully subscribed to new group topic");
  }

  private void subscribeToGroupSuccess() {
    Timber.i("Successfully subscribed to group topic(s): %s", additionalGroupArgs);
  }

  private void publish() {
    Timber.i("Message published for action ");
  }

  private void resetTopicsSubscribedTo() {
    topicsSubscribedToCount = 0;
  }

  private void leaveGroupSuccess() {
    Timber.i("Unsubscribed from previous group, subscribing to new group");
    mqttEventBroadcaster.broadcastUnsubscribeToGroupEvent(true, additionalGroupArgs);
  }
}
