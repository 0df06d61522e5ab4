/*
 * Handles incoming group-update messages. It decodes the bytes to text and drops any message that
 * contains the persisted profile's user id. It parses the rest into a GroupUpdateEvent and passes
 * it to the shared event broadcaster. A message is expected to be a JSON object with an "action"
 * string and a "data" object that maps a user id to a set of integer group ids. Parse failures are
 * logged and produce no broadcast.
 */
package com.miroro.corevoice.groups;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miroro.corelib.server.MQTTSubscriber;
import com.miroro.corevoice.CoreVoiceSDKProfile;
import com.miroro.corevoice.broadcast.CoreVoiceEventBroadcaster;
import com.miroro.corevoice.init.InitUseCase;
import com.miroro.corevoice.model.GroupUpdateEvent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.ObjectUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class ActiveGroupSubscriber implements MQTTSubscriber {

    private Context context;
    private CoreVoiceEventBroadcaster coreVoiceEventBroadcaster;

    /**
     * Looks up the broadcaster once here, so every message reuses the same instance.
     */
    @Inject
    public ActiveGroupSubscriber (Context context) {
        this.context = context;
        this.coreVoiceEventBroadcaster = CoreVoiceEventBroadcaster.getInstance(this.context);
    }


    @Override
    public void performAction(byte[] message) {
        // Decodes with the platform default charset.
        String groupUpdate = new String(message);
        Timber.i("group update " + groupUpdate);
        // This is a substring match over the whole raw message, so the user id appearing anywhere
        // in it, not only as the data key, suppresses the broadcast. It needs a persisted profile
        // to exist.
        boolean isCurrentUserGroupUpdate = isCurrentUserGroupUpdate(groupUpdate);
        if(!isCurrentUserGroupUpdate) {
            GroupUpdateEvent groupupdateEvent = extractGroupUpdate(groupUpdate);
            if (groupupdateEvent != null) broadCastGroupUpdate(groupupdateEvent);
        }

    }

    /**
     * Returns null if "action" or "data" is missing, the data map is empty, or its first entry has
     * an empty user id or group set. For example, {"action":"join-group","data":{"u1":[3,7]}}
     * yields action join-group, user u1 and groups {3,7}.
     */
    private static GroupUpdateEvent extractGroupUpdate(String groupUpdate) {
        GroupUpdateEvent groupupdateEvent = null;
        try {
            JSONObject groupUpdateJson = new JSONObject(groupUpdate);
            String mapData = groupUpdateJson.getJSONObject("data").toString();
            String action = groupUpdateJson.getString("action");
            if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(mapData)) {

                // Only one entry is read; if data names several users, the others are ignored.
                Map.Entry<String, Set<Integer>> entry = getTypeToken(mapData);
                if(entry != null && !TextUtils.isEmpty(entry.getKey()) && !ObjectUtils.isEmpty(entry.getValue())){
                    groupupdateEvent = new GroupUpdateEvent();
                    groupupdateEvent.setGroupIds(entry.getValue());
                    groupupdateEvent.setUserId(entry.getKey());
                    groupupdateEvent.setAction(action);
                }
            }

        } catch (Exception e) {
            Timber.e(e, "Exception while extracting status from group update");
        }
        return groupupdateEvent;
    }


    private boolean isCurrentUserGroupUpdate(String groupUpdate){
        CoreVoiceSDKProfile profile = InitUseCase.getPersistedProfile(context);
        return groupUpdate.contains(profile.getUserId());
    }


    public void broadCastGroupUpdate(GroupUpdateEvent event){
        this.coreVoiceEventBroadcaster.broadcastGroupUpdate(event);
    }


    /**
     * Parses the JSON text into a HashMap of user id to integer set and returns its first entry in
     * HashMap iteration order. An empty map makes next() throw, which is caught and logged, so the
     * result is then null.
     */
    public static Map.Entry<String, Set<Integer>> getTypeToken(String groupUpdate) {
        Map.Entry<String, Set<Integer>> entry = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Set<Integer>>>() {}.getType();
            Map<String, Set<Integer>> presenceMap = gson.fromJson(groupUpdate, type);
            Set<Map.Entry<String, Set<Integer>>> set = presenceMap.entrySet();
            Iterator<Map.Entry<String, Set<Integer>>> pairIter = set.iterator();
            entry = pairIter.next();

        } catch (Exception e) {
            Timber.e(e, "Exception while extracting status from presence update");
        }
        return entry;
    }





}
