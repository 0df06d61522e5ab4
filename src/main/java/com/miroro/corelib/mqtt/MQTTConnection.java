/*
 * Owns one MQTT client and the app's topic subscriptions, both held as static singletons that
 * getMQTTConnectionInstance creates lazily and disconnect clears. connectToMQTT builds fresh
 * connect options with a short-lived token and hands the outcome to an ActionListener. A local
 * broadcast with the RETRY_CONNECT action makes the receiver registered by registerRetryReceiver
 * schedule another connectToMQTT, with a delay that doubles on each attempt. Incoming messages
 * come back through MQTTCallbackHandler into messageArrived, which dispatches them to
 * subscriptions by topic filter. setClientId has to run before the first getMQTTConnectionInstance
 * call, because the client is built with the client id current at that moment.
 */
package com.miroro.corelib.mqtt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miroro.corelib.config.ConfigUrlProvider;
import com.miroro.corelib.util.NetworkUtils;
import com.miroro.storesystems.client.ShortLivedTokenGenerator;
import com.miroro.storesystems.client.exception.TokenValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import timber.log.Timber;

public class MQTTConnection {

  /**
   * Upper bound for the retry delay in milliseconds, 2 × 60 × 1000 = 120000; doubling stops once
   * the delay reaches it, so the largest delay is 128000 ms, the first doubling of 500 that is not
   * below it.
   */
  private static int RETRY_INTERVAL_MAX = 2 * 60 * 1000;
  /**
   * Static retry delay in milliseconds, reset to 500 by cancelSocketRetryAttempts.
   */
  private static int socketRetryInterval = 500;
  private Timer socketRetryTimer;
  private ShortLivedTokenGenerator mqttokenGenerator = null;

  // MQTT client Instance
  private static MqttAndroidClient mqttAndroidClient;
  private static MQTTConnection mqttConnection;
  private Context context;
  /**
   * Static and read when the client is created, so a later change does not affect a client that
   * already exists.
   */
  private static String clientId = "";
  private static String fullName = "";
  public static final String PRESENCE_EVENT = "presence_event";

  private Map<String, Subscription> subscriptions;
  private MQTTEventBroadcaster mqttEventBroadcaster;



  /**
   * Stores the client in the static field too, so getClient and the other methods use the same
   * client that getMQTTConnectionInstance built.
   */
  private MQTTConnection(MqttAndroidClient client, Context context) {
      MQTTConnection.mqttAndroidClient = client;
      this.context = context;
      this.mqttEventBroadcaster = MQTTEventBroadcaster.getInstance(context);
      this.mqttokenGenerator = ShortLivedTokenGenerator.getInstance();
  }

  public Context getAppContext() {
    return context;
  }

  public synchronized static MQTTConnection getMQTTConnectionInstance(Context context) {

    // Only the first call builds the client; the context passed on later calls is ignored until
    // disconnect clears the singleton.
    if (mqttConnection == null) {
      String serverUri = ConfigUrlProvider.getMQTTServerUri();
      Timber.i("Connecting to this Web Socket URL: %s", serverUri);
      mqttAndroidClient =
          new MqttAndroidClient(context, serverUri, clientId, new MemoryPersistence(),
              MqttAndroidClient.Ack.AUTO_ACK);

      mqttConnection = new MQTTConnection(mqttAndroidClient, context);
    }
    return mqttConnection;
  }

  public MqttAndroidClient getClient() {
    return mqttAndroidClient;
  }

  public String getClientId() {
    return clientId;
  }

  public static void setClientId(String clientId) {
    MQTTConnection.clientId = clientId;
  }

  public static void setFullName(String fullName) {
    MQTTConnection.fullName = fullName;
  }

  public static String getFullName() {
    return fullName;
  }

  /**
   * Topics are the map keys, so a second subscription for a topic already present is dropped and
   * the first one is kept.
   */
  public void addNewSubscription(Subscription subscription) {
    if (subscriptions == null) {
      subscriptions = new HashMap<>();
    }

    String newTopic = subscription.getTopic();
    if (!subscriptions.containsKey(newTopic)) {
      subscriptions.put(newTopic, subscription);
    }
  }

  /**
   * Removing a topic that is not present leaves the map unchanged.
   */
  public void removeSubscription(String removedTopic) {
    if(subscriptions == null) {
      Timber.e("leave group is called when no subscription are made");
      return;
    }
    subscriptions.remove(removedTopic);
  }

  /**
   * Cancels any pending retry and unregisters before registering, so repeated calls do not
   * register the receiver twice.
   */
  public void registerRetryReceiver() {
    cancelSocketRetryAttempts();
    unregisterSocketTimeoutReceiver();
    registerSocketTimeoutReceiver();
  }

  public synchronized void connectToMQTT() throws MqttException {
    // After disconnect the singleton is null and this returns without connecting; a new instance
    // must be obtained first.
    if(mqttConnection == null) {
      return;
    }
    // Options are rebuilt on each attempt, so every connect carries a token made from the current
    // time; this call sits outside the try, so its MqttException propagates to the caller.
    MqttConnectOptions mqttConnectOptions = mqttConnection.getMqttConnectOptions();
    try {
      if (mqttAndroidClient != null && !mqttAndroidClient.isConnected()) {
        Timber.i("Attempting to connect to mqtt");
        ActionListener actionListener = new ActionListener(mqttConnection, ActionListener.CONNECT);
        // The shared callback handler is set before connect, so messages and connection loss reach
        // it from the first moment.
        mqttAndroidClient.setCallback(MQTTCallbackHandler.getMQTTCallbackHandler());
        mqttAndroidClient.connect(mqttConnectOptions, this, actionListener);
      } else {
        Timber.i("Client is already connected, cancelling attempt to connect to mqtt");
        MQTTEventBroadcaster mqttEventBroadcaster = MQTTEventBroadcaster.getInstance(context);
        mqttEventBroadcaster.broadcastMQTTAvailability(true);
      }
    } catch (MqttException e) {
      Timber.e(e, "Exception while establishing connection %s", e.getMessage());
    } catch (Exception e) {
      Timber.e(e, "Error while connecting to mqtt %s", e.getMessage());
    }
  }

  public void cancelSocketRetryAttempts() {
    Timber.d("Cancelling connect retry attempts and scheduled tasks ");
    // Restoring the delay to 500 ms makes the next retry sequence start again from the shortest
    // delay.
    socketRetryInterval = 500;
    if (socketRetryTimer != null) {
      socketRetryTimer.cancel();
      socketRetryTimer = null;
    }
  }

  public void unregisterSocketTimeoutReceiver() {
    if (socketTimeOutReceiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(socketTimeOutReceiver);
    }
  }

  public void registerSocketTimeoutReceiver() {
    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
    IntentFilter counterActionFilter = new IntentFilter("com.miroro.mqttservice.RETRY_CONNECT_TO_MQTT");
    lbm.registerReceiver(socketTimeOutReceiver, counterActionFilter);
  }

  private BroadcastReceiver socketTimeOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          if ("com.miroro.mqttservice.RETRY_CONNECT_TO_MQTT".equals(intent.getAction())) {
            // Locks the receiver object, which serialises concurrent onReceive calls on it.
            synchronized (this) {
              if (NetworkUtils.isNetworkAvailable(context)) {
                boolean isRetryRequired = intent.getBooleanExtra("com.miroro.mqttservice.RETRY_CONNECT_TO_MQTT_EXTRA", false);
                // An extra of false, or no network, cancels the timer and resets the delay instead
                // of scheduling.
                if (isRetryRequired) {
                  if (socketRetryTimer == null) {
                    socketRetryTimer = new Timer();
                  }
                  TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                      // The delay doubles when the task runs, after it has already waited the old
                      // value: the first task waits 500 ms and leaves 1000 for the next, then
                      // 2000, and so on up to 128000.
                      if (socketRetryInterval < RETRY_INTERVAL_MAX) {
                        final int retryInterval = socketRetryInterval * 2;
                        socketRetryInterval = retryInterval;
                      }
                      // Integer division, so this logs the new delay in whole seconds, for example
                      // 1 after the first run.
                      Timber.d("Attempting Init after interval of " + socketRetryInterval / 1000 + " secs");
                      try {
                        connectToMQTT();
                      } catch (MqttException e) {
                        Timber.e(e, "Exception while connecting to mqtt ");
                      }
                    }
                  };
                  // One Timer is reused for every scheduled task until cancelSocketRetryAttempts
                  // drops it; each task runs once.
                  if (socketRetryTimer != null ) {
                    socketRetryTimer.schedule(task, socketRetryInterval);
                  }
                } else {
                  cancelSocketRetryAttempts();
                }
              } else {
                cancelSocketRetryAttempts();
              }
            }
          }
        }
      };

  /**
   * Returns a new list each time, so changes to it do not touch the stored map, and messageArrived
   * loops over a snapshot.
   */
  public ArrayList<Subscription> getSubscriptions() {
    if (subscriptions == null) {
      return new ArrayList<>();
    } else {
      return new ArrayList<>(subscriptions.values());
    }
  }

  public void messageArrived(final String topic, final MqttMessage message) {
    // Subscriptions are kept under their topic filters (e.g. "/US/100/presence/#"): the first
    // whose filter matches the topic takes the message.
    for (Subscription subscription : getSubscriptions()) {
      // The subscriptions come from a HashMap, so when several filters match one topic, which of
      // them receives the message is not fixed.
      if (MqttTopic.isMatched(subscription.getTopic(), topic)) {
        subscription.getMqttSubscriber().performAction(message.getPayload());
        return;
      }
    }
  }

  public MqttConnectOptions getMqttConnectOptions() throws MqttException {
    try {
      MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
      // Automatic reconnect is off; reconnection goes through the retry broadcast and its receiver
      // instead.
      mqttConnectOptions.setAutomaticReconnect(false);
      mqttConnectOptions.setCleanSession(true);
      // The same timestamp feeds both the user name and the token, so the two describe one moment.
      long time = System.currentTimeMillis();
      String canonicalizeString = mqttokenGenerator.canonicalize(
              ConfigUrlProvider.getMqttClientConsumerId(), time, ConfigUrlProvider.getKeyVersion(), ";");
      String shortLivedTokenString = mqttokenGenerator.getShortLivedToken(
              ConfigUrlProvider.getMqttClientConsumerId(), ConfigUrlProvider.getKeyVersion(),
              ConfigUrlProvider.PRIVATE_KEY, time);
      mqttConnectOptions.setUserName(canonicalizeString);
      mqttConnectOptions.setPassword(shortLivedTokenString.toCharArray());
      // Keep-alive is in seconds; at most 20 messages may be in flight at once.
      mqttConnectOptions.setKeepAliveInterval(60);
      mqttConnectOptions.setMaxInflight(20);
      setSSLCertificate(mqttConnectOptions);
      return mqttConnectOptions;
    } catch (TokenValidationException e) {
      // Token failures are rethrown as MqttException, so callers deal with a single exception
      // type.
      throw new MqttException(6, e);
    }
  }

  private void setSSLCertificate(MqttConnectOptions mqttConnectOptions) {
    // A socket factory is set only for external access with an available SSL context; otherwise
    // the client's default is used.
    if (ConfigUrlProvider.isExternalAccess()) {
      SSLContext sslContext = ConfigUrlProvider.getSSLContext(context);
      if (sslContext != null) {
        mqttConnectOptions.setSocketFactory(sslContext.getSocketFactory());
      }
    }
  }

  /**
   * The action argument is used as the publish topic, and qos is passed to the message unchanged.
   */
  public void publishMessage(byte[] messageToSend, String action, int qos) {
    try {
      if (isServerConnected()) {
        MqttMessage mqttMessage = new MqttMessage();
        mqttMessage.setQos(qos);
        mqttMessage.setPayload(messageToSend);
        ActionListener actionListener = new ActionListener(mqttConnection, ActionListener.PUBLISH);
        mqttAndroidClient.publish(action, mqttMessage, null, actionListener);
      } else {
        // Nothing is queued while disconnected: the message is dropped and MQTT is reported
        // unavailable.
        mqttEventBroadcaster.broadcastMQTTAvailability(false);
        Timber.e("Not connected to server, rejecting publish");
      }
    } catch(MqttException e) {
      Timber.e(e, "MqttException thrown while publishing a message: %s", e.getMessage());
    } catch (Exception e) {
        Timber.e(e, "Error thrown while publishing a message: %s", e.getMessage());
    }
  }


  private boolean isPresenceUpdate(String json) {
    return json.contains("presence");
  }


  public void disconnect() {
    // Subscriptions are cleared first, so a later connect sends no subscribes until topics are
    // added again.
    subscriptions = null;
    disconnectServer();
  }

  private void disconnectServer() {
    try {
      if (mqttAndroidClient != null) {
        // Disconnects before the resources are released and the client is closed; the singleton
        // is cleared even if any of these throws.
        mqttAndroidClient.disconnect(0);
        mqttAndroidClient.setCallback(null);
        mqttAndroidClient.unregisterResources();
        mqttAndroidClient.close();
      }
    } catch (Exception e) {
      Timber.e(e, "While disconnecting a serverConnection " );
    } finally {
      // With both statics null, the next getMQTTConnectionInstance call builds a new client and a
      // new instance.
      mqttAndroidClient = null;
      mqttConnection = null;
    }
  }

  /**
   * Returns false when there is no client or when the check throws.
   */
  public boolean isServerConnected() {
    try {
      if (mqttAndroidClient != null) {
        return mqttAndroidClient.isConnected();
      }
    } catch (Exception e) {
      Timber.e("Error while checking if mqtt server is connected");
    }
    return false;
  }
}
