/*
 * Turns push data into WritableMap and WritableArray values for the React Native bridge. Stored
 * SumoMessage objects map to a fixed set of alert fields. A raw notification Bundle is read
 * according to its channel extra, which the push receivers set to "mqtt", "local", "gcm" or
 * "azure" on their tap intents. notCustomKeys names the entries that are promoted to alert fields
 * or used for routing, so both the Bundle path and the JSON path leave them out of customPayload.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.miroro.platform.mobile.push.sumosdk.model.SumoMessage;
import com.miroro.store.sumomqtt.SumoMQTT;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public class SumoMessageAdapter {
	private static final String TAG = "SumoMessageAdapter";
    private static final HashSet<String> notCustomKeys = new HashSet<>();

    static {
        notCustomKeys.add("text");
        notCustomKeys.add("title");
        notCustomKeys.add("from");
        notCustomKeys.add("com.miroro.sumo.CHANNEL");
        notCustomKeys.add("collapse_key");
        notCustomKeys.add(SumoMQTT.NotificationActionExtraKeys.NotificationId.getVal());
    }

    /**
     * Dates become epoch milliseconds, and a missing date is sent as 0 so JS always receives a
     * number; for example, an unread message yields readTs 0 and readInd false. The message id and
     * custom payload are converted with toString, so both must be non-null.
     */
    public static WritableMap toMap(SumoMessage sumoMessage) throws Exception {
		Long createTs = null;
		if (null != sumoMessage.getCreateTs()) {
			createTs = sumoMessage.getCreateTs().getTime();
		}
		Long readTs = null;
		if (null != sumoMessage.getReadTs()) {
			readTs = sumoMessage.getReadTs().getTime();
		}
		Long deleteTs = null;
		if (null != sumoMessage.getDeleteTs()) {
			deleteTs = sumoMessage.getDeleteTs().getTime();
		}

		WritableMap rtnMap = Arguments.createMap();
		rtnMap.putString("alertId", sumoMessage.getMessageId().toString());
		rtnMap.putString("alertTitle", sumoMessage.getTitle());
		rtnMap.putString("alertText",sumoMessage.getText());
		rtnMap.putDouble("createTs", (null == createTs ? 0 : createTs));
		rtnMap.putBoolean("readInd", sumoMessage.isRead());
		rtnMap.putDouble("readTs", (null == readTs ? 0 : readTs));
		rtnMap.putBoolean("deleteInd", sumoMessage.isDeleted());
		rtnMap.putDouble("deleteTs", (null == deleteTs ? 0 : deleteTs));
		rtnMap.putString("customPayload", sumoMessage.getCustomPayload().toString());

		return rtnMap;
	}

	/**
	 * Keeps the list order; an empty list gives an empty array.
	 */
	public static WritableArray toMap(ArrayList<SumoMessage> sumoMessages) throws Exception {
		WritableArray rtnArray = Arguments.createArray();
		for (SumoMessage sumoMessage : sumoMessages) {
			rtnArray.pushMap(toMap(sumoMessage));
		}
		return rtnArray;
	}

	public static WritableMap toMap (Bundle bundle) throws Exception {
		WritableMap map;
		for (String k : bundle.keySet()) {
			Log.d(TAG, k + " is a key in the bundle");
		}
		map = Arguments.createMap();
		// When the channel is "mqtt" or "local" (in any case), the notification is a JSON string
		// in the bundle and the alert fields come from that JSON. Any other channel value reads
		// flat bundle extras instead.
		if (bundle.containsKey("com.miroro.sumo.CHANNEL")) {
			if ("mqtt".equalsIgnoreCase(bundle.getString("com.miroro.sumo.CHANNEL"))
					|| "local".equalsIgnoreCase(bundle.getString("com.miroro.sumo.CHANNEL"))) {

				JSONObject object = new JSONObject(bundle.getString(SumoMQTT.BroadcastExtraKeys.Notification.getVal()));

				// Bundle.getInt returns 0 when the id is absent or is not an int.
				map.putInt("alertId", bundle.getInt(SumoMQTT.NotificationActionExtraKeys.NotificationId.getVal()));
				map.putString("alertTitle", object.getString("title"));
				// getString and getJSONObject throw JSONException when "title", "alert" or
				// "customData" is missing from the notification JSON.
				map.putString("alertText", object.getString("alert"));
				map.putMap("customPayload", customPayload(object.getJSONObject("customData")));

			} else {
				map.putString("alertId", bundle.getString(SumoMQTT.NotificationActionExtraKeys.NotificationId.getVal()));
				map.putString("alertText", bundle.getString("text"));
				if (bundle.containsKey("title")) {
					map.putString("alertTitle", bundle.getString("title"));
				}

				WritableMap customPayload = Arguments.createMap();
				for (String key : bundle.keySet()) {
					if (!notCustomKeys.contains(key)) {
						// Objects.requireNonNull turns a key mapped to null into a
						// NullPointerException rather than the string "null".
						customPayload.putString(key, Objects.requireNonNull(bundle.get(key)).toString());
					}
				}

				map.putMap("customPayload", customPayload);
			}
		} else {
			// Without a channel, the map also carries explicit nulls for createTs, readInd and
			// deleteInd. The alert text falls back to "body" when "text" is absent.
			Log.d(TAG, "Foreground with no com.miroro.sumo.CHANNEL set");

			map.putInt("alertId", bundle.getInt(SumoMQTT.NotificationActionExtraKeys.NotificationId.getVal()));
			map.putString("createTs", null);
			map.putString("readInd", null);
			map.putString("deleteInd", null);
			map.putString("alertTitle", bundle.getString("title"));
			map.putString("alertText", bundle.getString("text"));

			if (map.getString("alertText") == null) {
				map.putString("alertText", bundle.getString("body"));
			}

			// customPayload is added only when customData holds non-blank text, so "   " leaves it
			// out. Text that is not a JSON object throws JSONException.
			if (bundle.containsKey("customData") && bundle.getString("customData").trim().length() > 0) {
				map.putMap("customPayload", customPayload(new JSONObject(bundle.getString("customData"))));
			}
		}

		return map;
	}

	/** A JSON object's entries that are not reserved, each flattened to a string. */
	private static WritableMap customPayload(JSONObject object) throws Exception {
		WritableMap customPayload = Arguments.createMap();

                for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                    String key = it.next();
                    if (!notCustomKeys.contains(key)) {
                        // Example: {"title":"Hi","id":5,"meta":{"a":1}} gives id "5" and meta as
                        // the text {"a":1}, because the reserved "title" is dropped and nested
                        // values keep their JSON text.
                        customPayload.putString(key, object.get(key).toString());
                    }
                }
		return customPayload;
	}
}
