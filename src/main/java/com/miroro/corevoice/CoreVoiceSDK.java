/*
 * Acts as the single entry point of the voice SDK. One lazily created instance wires its
 * dependencies through a Dagger component, registers broadcast receivers and opens the MQTT
 * connection when init is called. It then exposes recording, playback, group membership, presence
 * and upload as RxJava Completables or Singles. Most calls read the profile persisted through
 * InitUseCase rather than the one passed to init, so they depend on a profile having been
 * persisted first. Conversation starts publish a JSON start message on the conversations topic and
 * then begin streaming audio to a user, group or store topic. The injected fields and the MQTT
 * manager stay null until init gets far enough to set them.
 */
package com.miroro.corevoice;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.miroro.corelib.mqtt.MQTTConnection;
import com.miroro.corelib.util.FileUtil;
import com.miroro.corevoice.azure.blob.AzureBlobClient;
import com.miroro.corevoice.azure.blob.AzureBlobUtils;
import com.miroro.corevoice.di.CoreVoiceLibComponent;
import com.miroro.corevoice.di.CoreVoiceModule;
import com.miroro.corevoice.di.DaggerCoreVoiceLibComponent;
import com.miroro.corevoice.exception.InitException;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.AudioFileMetadata;
import com.miroro.corevoice.model.ConversationStartMessage;
import com.miroro.corevoice.mqttmanager.MqttServiceManager;
import com.miroro.corevoice.player.AudioTrackPlayer;
import com.miroro.corevoice.presence.PresencePublisher;
import com.miroro.corevoice.presence.PresenceSubscriber;
import com.miroro.corevoice.receiver.GroupSubscribeReceiver;
import com.miroro.corevoice.receiver.NetworkStateReceiver;
import com.miroro.corevoice.receiver.SubscribeReceiver;
import com.miroro.corevoice.recorder.AudioStreamer;
import com.miroro.corevoice.timber.TimberLog;
import com.miroro.corevoice.util.MQTTTopicsUtil;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class CoreVoiceSDK implements ICoreVoiceSDK{

    /**
     * Holds the process-wide instance; getInstance creates it on first use and nothing in this
     * class clears or replaces it afterwards.
     */
    private static CoreVoiceSDK coreVoiceSDK;

    @Inject
    Context context;

    @Inject
    AudioStreamer audioStreamer;

    @Inject
    PresenceSubscriber presenceSubscriber;

    @Inject
    LocalBroadcastManager localBroadcastManager;

    @Inject
    AzureBlobClient azureBlobClient;

    /**
     * Created only in initiateMqttConnection, so it is null until init reaches that step;
     * isConnectedToMqtt guards for that case.
     */
    private MqttServiceManager mqttServiceManager;

    private SubscribeReceiver subscribeReceiver;

    private GroupSubscribeReceiver groupSubscribeReceiver;

    private NetworkStateReceiver networkStateReceiver;

    private CoreVoiceLibComponent coreVoiceLibComponent;

    private InitUseCase initUseCase;

    /**
     * Private so instances come only from getInstance.
     */
    private CoreVoiceSDK(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances; the context
     * argument is used only on the first call and ignored on every later one.
     */
    public static synchronized CoreVoiceSDK getInstance(Context context) {
        if(coreVoiceSDK == null) {
            coreVoiceSDK = new CoreVoiceSDK(context);
        }
        return coreVoiceSDK;
    }

    @Override
    public void init(CoreVoiceSDKProfile coreVoiceSDKProfile) {
        initialize(coreVoiceSDKProfile);
    }

    /**
     * Runs the setup steps in a fixed order. Logging comes first so later failures can be logged,
     * and profile validation comes before any wiring. Injection runs before the receivers because
     * they need the injected LocalBroadcastManager, and the MQTT connection is opened last. A null
     * profile, or an InitException from any step, is caught here and only logged, so init returns
     * normally either way.
     */
    private void initialize(CoreVoiceSDKProfile coreVoiceSDKProfile) {
        try {
            if (coreVoiceSDKProfile != null) {
                TimberLog.initTimber(coreVoiceSDKProfile);
                initUseCase = new InitUseCase();
                initUseCase.validateProfile(coreVoiceSDKProfile);
                setUpInjection(context);
                createSubscribeReceiver();
                createGroupSubscribeReceiver();
                createNetworkStateReceiver();
                initiateMqttConnection(coreVoiceSDKProfile);
            } else {
                // Throw exception saying unable to init
                throw new InitException("Unable to Initialize SDK");
            }
        }catch (InitException initException){
            Timber.e(initException.getMessage());
        }
    }

    /**
     * Fetches the shared MQTT manager, hands it the profile and starts connecting; updatePresence
     * also calls this to reconnect after DND is cleared.
     */
    private void initiateMqttConnection(CoreVoiceSDKProfile coreVoiceSDKProfile) {
        mqttServiceManager = MqttServiceManager.getInstance(context);
        mqttServiceManager.setCoreVoiceSDKProfile(coreVoiceSDKProfile);
        mqttServiceManager.connectionInit();
    }

    public void setUpInjection(Context context) {
        // Builds the component only once, so a second init keeps the existing injected objects
        // instead of replacing them.
        if(coreVoiceLibComponent != null) return;
        coreVoiceLibComponent = DaggerCoreVoiceLibComponent.builder().coreVoiceModule(new CoreVoiceModule(context)).build();
        coreVoiceLibComponent.inject(this);
    }

    @Override
    public Completable startConversation(String userId){
        // Uses the persisted profile, not the one given to init. The topic uses the lowercased
        // user id while the start message carries it as given, e.g. "AB12" streams to a topic
        // built from "ab12" but announces "AB12".
        CoreVoiceSDKProfile coreVoiceSDKProfile = InitUseCase.getPersistedProfile(context);
        String topic = MQTTTopicsUtil.getUserTopic(coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), userId.toLowerCase());
        ConversationStartMessage message = new ConversationStartMessage(userId, coreVoiceSDKProfile.getUserId(), coreVoiceSDKProfile.getStoreNumber(),
                coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getFullName(), "");
        // The start message is published before recording begins, so listeners hear of the
        // conversation before audio arrives on the topic.
        publishConversationStarted(message);
        return audioStreamer.startRecording(topic);
    }

    @Override
    public Completable startGroupConversation(Integer toGroupId) {
        CoreVoiceSDKProfile coreVoiceSDKProfile=  InitUseCase.getPersistedProfile(context);
        // Both null and 0 count as no group; that case throws InitException directly from this
        // call instead of returning a failed Completable, so callers must catch it.
        if(toGroupId != null && toGroupId != 0) {
            String topic = MQTTTopicsUtil.getGroupTopic(coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber(), toGroupId);
            // The group id is turned into a string and used both as the recipient and as the last
            // field, e.g. 42 gives "42" in both places.
            ConversationStartMessage message = new ConversationStartMessage("" + toGroupId, coreVoiceSDKProfile.getUserId(), coreVoiceSDKProfile.getStoreNumber(),
                    coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getFullName(), "" + toGroupId);
            publishConversationStarted(message);
            return audioStreamer.startRecording(topic);
        }else{
            throw new InitException("Found empty groupId in sdkProfile cant start recording");
        }
    }

    @Override
    public Completable stopConversation(){
        return audioStreamer.stopRecording();
    }

    @Override
    public Completable startRecording() {
        return audioStreamer.startRecordingToFile();
    }

    @Override
    public Single<AudioFileMetadata> stopRecording() {
        return audioStreamer.stopRecordingToFile();
    }

    @Override
    public Completable discardRecording(String filePath) {
        return audioStreamer.discardRecording(filePath);
    }

    @Override
    public Completable playConversation(String filePath, int startingTime) {
        return AudioTrackPlayer.getInstance(context).play(filePath, startingTime);
    }

    @Override
    public Completable pausePlaying(){
        return AudioTrackPlayer.getInstance(context).pause();
    }

    @Override
    public Completable stopPlaying() {
        return AudioTrackPlayer.getInstance(context).stop();
    }

    @Override
    public boolean isConnectedToMqtt() {
        // Returns false before init has created the manager, instead of failing.
        return mqttServiceManager != null ? mqttServiceManager.isConnectedToMqtt() : false;
    }

    /**
     * Unregisters before registering so that calling init again does not leave the receiver
     * registered twice.
     */
    private void createSubscribeReceiver(){
        if(subscribeReceiver == null) {
            subscribeReceiver = new SubscribeReceiver(localBroadcastManager);
        }
        subscribeReceiver.unregisterSubscribeReceiver();
        subscribeReceiver.registerSubscribeReceiver();
    }

    private void createGroupSubscribeReceiver(){
        if(groupSubscribeReceiver == null) {
            groupSubscribeReceiver = new GroupSubscribeReceiver(localBroadcastManager);
        }
        groupSubscribeReceiver.unregisterSubscribeReceiver();
        groupSubscribeReceiver.registerSubscribeReceiver();
    }


    private void createNetworkStateReceiver(){
        if(networkStateReceiver == null) {
            networkStateReceiver = new NetworkStateReceiver();
        }
        // Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
        // registered, as on the first init, so that exception is ignored before registering for
        // connectivity changes.
        try {
            context.unregisterReceiver(networkStateReceiver);
        }catch (IllegalArgumentException e) {
            // Do nothing
         }
        context.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public Completable destroy(boolean shouldRemovePersistance) {
        // Records the destroy choice as soon as destroy is called, even if the returned
        // Completable is never subscribed; all teardown below runs only on subscription.
        InitUseCase.persistDestroyMethod(context, shouldRemovePersistance);
        return Completable.fromAction(
                () -> {
                    if(audioStreamer != null) audioStreamer.destroy();
                    if(mqttServiceManager != null) mqttServiceManager.destroyMqttManager();
                    if(audioStreamer != null) audioStreamer.destroy();
                    AudioTrackPlayer audioTrackPlayer = AudioTrackPlayer.getInstance(context);
                    if(audioTrackPlayer != null) audioTrackPlayer.destroy();
                    // Failures while unregistering are logged and swallowed, so the Completable
                    // still completes.
                    try {
                        if (networkStateReceiver != null) {
                            context.unregisterReceiver(networkStateReceiver);
                        }
                        if (subscribeReceiver != null) {
                            subscribeReceiver.unregisterSubscribeReceiver();
                        }
                    } catch (Exception e) {
                        Timber.e(e,"Error while unregistering receiver " +e.getMessage());
                    }
        });
    }

    /**
     * Serializes the message to JSON and publishes its bytes on the fixed conversations topic
     * through the shared MQTTConnection, using the publish QoS that InitUseCase returns.
     */
    private void publishConversationStarted(ConversationStartMessage message) {
            Gson gson = new Gson();
            byte[] publishData = gson.toJson(message).getBytes();
            MQTTConnection.getMQTTConnectionInstance(context).publishMessage(publishData,"conversations", InitUseCase.getPublishQOS(context));
    }

    @Override
    public Completable joinGroup(Set<Integer> groupIds, Boolean shouldIgnoreAndOverride) {
        // The work is deferred until subscription, and an exception thrown by the manager reaches
        // the subscriber as an onError signal rather than being thrown to the caller.
        return Completable.fromAction(
                () -> {
                    mqttServiceManager.joinGroup(groupIds, shouldIgnoreAndOverride);
                });
    }

    @Override
    public Completable leaveGroup(Set<Integer> groupIds) {
        return Completable.fromAction(
                () -> {
                    mqttServiceManager.leaveGroup(groupIds);
                });
    }


    @Override
    public Completable startStoreConversation() {
        CoreVoiceSDKProfile coreVoiceSDKProfile=  InitUseCase.getPersistedProfile(context);
        String topic = MQTTTopicsUtil.getTopicForStoreAudioUpdate(coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getStoreNumber());
        // For a store conversation the store number is both the recipient and the store field, and
        // "store" fills the last field that group conversations use for the group id.
        ConversationStartMessage message = new ConversationStartMessage(coreVoiceSDKProfile.getStoreNumber(), coreVoiceSDKProfile.getUserId(), coreVoiceSDKProfile.getStoreNumber(),
                coreVoiceSDKProfile.getCountryCode(), coreVoiceSDKProfile.getFullName(), "store");
        publishConversationStarted(message);
        Completable completable = audioStreamer.startRecording(topic);
        return completable;
    }

    @Override
    public Completable updatePresence(String presence) {
        return Completable.fromAction(
                () -> {
                    // A null or empty presence does nothing and completes. Otherwise the value is
                    // stored first. "online" in any letter case then clears DND in the persisted
                    // profile, saves it and reconnects to MQTT, while any other value is published
                    // through PresencePublisher.
                    if(!TextUtils.isEmpty(presence)){
                        InitUseCase.updateUserPresenceStatus(presence, context);
                        if(presence.toLowerCase().equalsIgnoreCase("online")){
                            Timber.e("Getting user back online from DND");
                            CoreVoiceSDKProfile coreVoiceSDKProfile = InitUseCase.getPersistedProfile(context);
                            // Stops quietly if no profile has been persisted.
                            if(coreVoiceSDKProfile == null) return;
                            coreVoiceSDKProfile.setDndEnabled(false);
                            InitUseCase.persistProfile(this.context, coreVoiceSDKProfile);
                            initiateMqttConnection(coreVoiceSDKProfile);
                        } else {
                            PresencePublisher.getInstance(context).updateUserStatusAndPublish(presence);
                        }
                    }
                });
    }

    @Override
    public Completable uploadAudio(String blobName, String filePath, String fileContentType) {
        return Completable.fromAction(
                () -> {
                    CoreVoiceSDKProfile coreVoiceSDKProfile=  InitUseCase.getPersistedProfile(context);
                    // The container URI is derived from the persisted store number and the blob
                    // name, and the file at filePath is written to it with the given content type
                    // when the Completable is subscribed.
                    String containerUri = AzureBlobUtils.generateContainerURI(coreVoiceSDKProfile.getStoreNumber(), blobName);
                    azureBlobClient.writeBlob(blobName, containerUri, filePath, fileContentType);
                });
    }

    /**
     * Static so it can run without an SDK instance. A null context is logged and the Completable
     * still completes normally; the retention value is passed to FileUtil unchanged.
     */
    public static Completable deleteAllAudioFiles(int retentionDaysForLocalAudioFiles, Context context) {
        return Completable.fromAction(
                () -> {
                    if(context == null) {Timber.e("Context is null, cant delete audio files"); return;}
                    FileUtil.deleteAllFiles(retentionDaysForLocalAudioFiles, context);
                }
        );
    }

    @Override
    public void persistDestroyLifecycleEvent(boolean shouldRemovePersistance) {
        // Stores the same flag that destroy records, without tearing anything down.
        InitUseCase.persistDestroyMethod(context, shouldRemovePersistance);
    }
}
