/*
 * Converts a React Native ReadableMap into an org.json JSONObject by copying each entry according
 * to its bridge type. convertMapToJson and convertArrayToJson call each other, so maps and arrays
 * nested to any depth are rebuilt as JSONObject and JSONArray values. Neither method keeps state;
 * the only shared member is the log tag.
 */
package com.miroro.ssae.sms.sumo.sdk.reactnative;

import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadableMapToJsonObject {
    private static final String TAG = ReadableMapToJsonObject.class.getSimpleName();

    /**
     * Walks the keys once and dispatches on getType, reading each value with the matching
     * accessor. Nested maps and arrays are converted recursively before they are stored.
     */
    public static JSONObject convertMapToJson(ReadableMap readableMap) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            switch (readableMap.getType(key)) {
                // JSONObject.NULL is stored instead of Java null because putting null would remove
                // the key. A JS value such as {a: null} therefore comes out as {"a": null}.
                case Null:
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, readableMap.getBoolean(key));
                    break;
                // The bridge exposes numbers only as doubles, so an integer such as 3 is stored as
                // the double 3.0.
                case Number:
                    object.put(key, readableMap.getDouble(key));
                    break;
                case String:
                    object.put(key, readableMap.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(readableMap.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(readableMap.getArray(key)));
                    break;
            }
        }
        // This runs for every map, including nested ones, so a map holding two child maps logs
        // three lines.
        Log.d(TAG, "JsonObject " + object.toString());
        return object;
    }

    /**
     * Like the map branch, null array elements are kept as JSON null, so later indexes keep their
     * positions.
     */
    private static JSONArray convertArrayToJson(ReadableArray readableArray) throws JSONException {
        JSONArray array = new JSONArray();
        for (int i = 0; i < readableArray.size(); i++) {
            switch (readableArray.getType(i)) {
                case Null:
                    array.put(JSONObject.NULL);
                    break;
                case Boolean:
                    array.put(readableArray.getBoolean(i));
                    break;
                case Number:
                    array.put(readableArray.getDouble(i));
                    break;
                case String:
                    array.put(readableArray.getString(i));
                    break;
                case Map:
                    array.put(convertMapToJson(readableArray.getMap(i)));
                    break;
                case Array:
                    array.put(convertArrayToJson(readableArray.getArray(i)));
                    break;
            }
        }
        return array;
    }
}
