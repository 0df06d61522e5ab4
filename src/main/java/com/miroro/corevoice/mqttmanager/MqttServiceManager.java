/*
 * Process-wide entry point that owns the MQTT connection for the voice SDK. connectionInit reads
 * the profile, then on a background thread sets the connection's configuration, builds the
 * subscription handler, registers the initial subscriptions and connects. Group join and leave
 * requests are delegated to that handler. destroyMqttManager tears everything down, so
 * connectionInit must run again before the connection is used.
 */
package com.miroro.corevoice.mqttmanager;

import android.content.Context;

import com.miroro.corelib.config.ConfigUrlProvider;
import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.mqtt.MQTTEventBroadcaster;
import com.miroro.corelib.util.NetworkUtils;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.init.InitUseCase;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttException;

import timber.log.Timber;

public class MqttServiceManager {

    /**
     * Single shared instance; the context passed to the first getInstance call is the one kept for
     * its lifetime.
     */
    private static MqttServiceManager mqttServiceManager = null;
    private Context context;
    private MQTTConnection mqttConnection = null;
    public CoreVoiceSDKProfile coreVoiceSDKProfile;
    private SubscriptionHandler subscriptionHandler;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    private MqttServiceManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls cannot create two managers; later calls ignore
     * their context argument.
     */
    public static synchronized MqttServiceManager getInstance(Context context) {
        if (mqttServiceManager == null) {
            mqttServiceManager = new MqttServiceManager(context);
        }
        return mqttServiceManager;
    }

    /**
     * Uses the getter first so that a profile persisted earlier is loaded when none was set in
     * this run. After that call the field can be read directly.
     */
    public void connectionInit() {
        if(getCoreVoiceSDKProfile() == null){
            Timber.e("Couldn't establish connection, null coreVoiceSDKProfile provided");
            return;
        }

        // Do-not-disturb mode skips connecting entirely and tells listeners that MQTT is
        // unavailable.
        if(coreVoiceSDKProfile.isDndEnabled()){
            MQTTEventBroadcaster.getInstance(this.context).broadcastMQTTAvailability(false);
            return;
        }

        if(this.context != null) {

            if (NetworkUtils.isNetworkAvailable(this.context)) {
                // Runs on the io scheduler because setup and connecting block. Order matters:
                // configuration is set before the connection instance is fetched, and
                // subscriptions are registered on it before connecting. Errors are logged, not
                // rethrown.
                Disposable disposable = Completable.fromAction(() -> {
                            initMQTTConnection();
                            subscriptionHandler = SubscriptionHandlerImpl.getInstance(coreVoiceSDKProfile, context, mqttConnection);
                            subscriptionHandler.createInitialSubscriptionsForTopics();
                            connectToMqtt();
                        }).subscribeOn(Schedulers.io())
                        .subscribe(() -> { }, throwable -> Timber.e(throwable, "Couldn't establish mqtt connection"));
                // A disposed CompositeDisposable disposes anything added to it straight away, so a
                // fresh one is created after destroyMqttManager has run.
                if (compositeDisposable.isDisposed())
                    compositeDisposable = new CompositeDisposable();
                compositeDisposable.add(disposable);
            } else {
                Timber.e("Cant reinit mqtt connection as network is not available, please check your internet connection");
            }
        }
    }

    public void setCoreVoiceSDKProfile(CoreVoiceSDKProfile coreVoiceSDKProfile) {
        this.coreVoiceSDKProfile = coreVoiceSDKProfile;
        InitUseCase.persistProfile(context, coreVoiceSDKProfile);
    }

    /**
     * Falls back lazily to the persisted profile and caches it in the field.
     */
    public CoreVoiceSDKProfile getCoreVoiceSDKProfile() {
        if(coreVoiceSDKProfile == null) {
            coreVoiceSDKProfile = InitUseCase.getPersistedProfile(context);
        }
        return coreVoiceSDKProfile;
    }

    /**
     * Environment, client ID and full name are set statically before the connection instance is
     * requested.
     */
    private void initMQTTConnection() {
        ConfigUrlProvider.setEnvironment(coreVoiceSDKProfile.getEnvironment());
        MQTTConnection.setClientId(InitUseCase.getClientId(coreVoiceSDKProfile));
        MQTTConnection.setFullName(coreVoiceSDKProfile.getFullName());
        mqttConnection = MQTTConnection.getMQTTConnectionInstance(context);
    }

    /**
     * Registers the retry receiver before starting the connection attempt.
     */
    private void connectToMqtt() throws MqttException {
        if (mqttConnection != null) {
            mqttConnection.registerRetryReceiver();
            mqttConnection.connectToMQTT();
        }
    }

    public void disconnectFromMqtt() {
        if (mqttConnection != null) {
            mqttConnection.disconnect();
        }
    }

    /**
     * Before connectionInit has built a handler, the request is only logged and dropped.
     */
    public void joinGroup(Set<Integer> joinGroup, Boolean joinType) {
        if(subscriptionHandler == null) {
            Timber.e("Can't join groups without initialising sdk");
            return;
        }
        subscriptionHandler.joinGroup(joinGroup, joinType );
    }


    public void leaveGroup(Set<Integer> leaveGroup) {
        subscriptionHandler.leaveGroup(leaveGroup);
    }

    /**
     * False whenever no connection has been created yet or it was cleared by destroyMqttManager.
     */
    public boolean isConnectedToMqtt() {
        if (mqttConnection != null) {
            return  mqttConnection.isServerConnected();
        }
        return false;
    }

    public SubscriptionHandler getSubscriptionHandler() {
        return subscriptionHandler;
    }

    /**
     * Broadcasts unavailability first, then cancels pending setup work, stops socket retries and
     * disconnects. It also clears the handler singleton so that the next connectionInit builds a
     * handler bound to the new connection.
     */
    public void destroyMqttManager() {
        MQTTEventBroadcaster.getInstance(this.context).broadcastMQTTAvailability(false);
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if (mqttConnection != null) {
            mqttConnection.unregisterSocketTimeoutReceiver();
            mqttConnection.cancelSocketRetryAttempts();
            disconnectFromMqtt();
        }
        mqttConnection = null;
        if (subscriptionHandler != null) {
            subscriptionHandler.resetSubscriptionHandlerImpl();
        }
    }
}
