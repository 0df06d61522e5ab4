package com.miroro.corevoice;

import com.miroro.corevoice.model.AudioFileMetadata;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.Set;

/**
 * Public API of the voice SDK. Every method except init, isConnectedToMqtt and
 * persistDestroyLifecycleEvent expects init to have completed and a profile to be persisted.
 */
public interface ICoreVoiceSDK {

    /**
     * Please note this is the entry point for the SDK
     * It is mandatory to call this method to connect to MQTT
     * This should be the first method which needs to be called
     * @param coreVoiceSDKProfile
     * Please make sure to pass the mandatory params like domain token etc
     */
    void init(CoreVoiceSDKProfile coreVoiceSDKProfile);

    /**
     * Used to start conversation to the user or store whose userIdOrStoreNumber is passed
     * @param userIdOrStoreNumber
     * @return
     * In case of any exception while streaming the audio, error consumer will get called
     * In case of successful completion, completable consumer will get called
     */
    Completable startConversation(String userIdOrStoreNumber);

    /**
     * Used to start conversation to the group which associated with this groupId
     * @param toGroupId
     * @return
     * In case of any exception while streaming the audio, error consumer will get called
     * In case of successful completion, completable consumer will get called
     */
    Completable startGroupConversation(Integer toGroupId);

    /**
     * It is mandatory to call stopConversation if you have previously invoked startConversation or startGroupConversation
     * @return
     * In case of any exception, error consumer will get called
     * In case of successful completion, completable consumer will get called
     */
    Completable stopConversation();

    /**
     * Used to start recording audio to be used for other store. The audio will always be recorded to a file.
     * Use the API {@link #stopRecording()} to stop the recording
     * @return
     * In case of any exception, error consumer will get called
     * In case of successful completion, API will return completable consumer
     */
    Completable startRecording();

    /**
     * Please call this method only if {@link #startRecording()} is being called previously.
     * Please make sure you delete the local file (path will be returned in metadata object) if audio is no longer needed
     * @return
     * In case of any exception, error consumer will get called
     * In case of successful completion, API will return singleobserver happily
     */
    Single<AudioFileMetadata> stopRecording();

    /**
     * Used to discard the recording made and delete it locally
     * @param filePath
     * @return
     * In case of any exception, error consumer will get called
     * In case of successful completion, completable observer will return happily
     */
    Completable discardRecording(String filePath);

    /**
     * Used to play the conversation
     * @param filepath
     * The metadata object provides filepath, make sure you pass that filepath here
     *  @param startingTime
     * Enables starting the audio player from where user has left. Should be in ms.
     * @return
     * In case of any exception, error consumer will get called
     * In case of successful completion, completable observer will return happily
     */
    Completable playConversation(String filepath, int startingTime);

    /**
     * Pauses the current player session
     * @return
     * In case of any exception during pause, error consumer will get called
     * In case of successful completion, completable observer will return happily
     */
    Completable pausePlaying();

    /**
     * Stops the player, calling play method again will attempt to open the file afresh
     * @return
     * In case of any exception during stop, error consumer will get called
     * In case of successful completion, completable observer will return happily
     */
    Completable stopPlaying();

    /**
     * Use this to check if you are currently connected to mqtt or not
     * @return
     * Returns true if connected, returns false if connction is not present
     */
    boolean isConnectedToMqtt();

    /**
     * Do not remove persistance, you must pass shouldRemovePersistance as false in cases like App background/orientation change
     * If this parameter is true, always make sure that you call SDK.init back again
     * @param shouldRemovePersistance
     * If set true, that means do destroy and remove persisted value
     * @return
     * In case of any exception during destroy, error consumer will get called
     * In case of successful completion, completable observer will return happily
     */
    Completable destroy(boolean shouldRemovePersistance);

    /**
     * JOins the user to the group
     * User will be required to join a group even if he has been provison to join a group
     * If the session is not persisted, user will need to join every time the application is launched
     * @param groupId
     * Groupid for which user needs to join. Once they are joined, they will receive msgs from the group
     * @param persistSession
     * If set to true, will make sure a local check (subject to use cases) is done before joining
     */
    Completable joinGroup(Set<Integer> groupId, Boolean persistSession);

    /**
     * Removes the user from the given groups
     * @param groupId
     * Groupids which the user needs to leave
     */
    Completable leaveGroup(Set<Integer> groupId);

    /**
     * Requests start a recording for the store. Once recording the handoff message is published and store mic gets on.
     */
    Completable startStoreConversation();

    /**
     * Use this API to change the user status on mqtt broker.
     * If presence is set to offline, make sure to disconnect the socket after status update is complete
     * @param userStatus
     */
    Completable updatePresence(String userStatus);

    /**
     * Uploads the given file to the Azure blob container of the store
     */
    Completable uploadAudio(String azureContanername, String filePath, String fileContentType);

    /**
     * This can be called the next time the app reopens
     * @param shouldRemovePersistance
     */
    void persistDestroyLifecycleEvent(boolean shouldRemovePersistance);
}
