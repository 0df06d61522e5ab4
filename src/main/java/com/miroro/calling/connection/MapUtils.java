/*
 * Converts recursively in both directions. convertMapToJson walks a ReadableMap by each key's
 * reported type, while convertJsonToMap walks a JSONObject by the runtime class of each value.
 * Each map method calls its array counterpart for arrays, and each array method calls back into
 * the map method for nested maps, so any depth is copied. Numbers cross in different forms each
 * way: JS numbers always go to JSON as doubles, and JSON integers come back as ints.
 */
package com.miroro.calling.connection;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Copies between React Native maps and JSON, for the settings kept in preferences. */
public final class MapUtils {
    private MapUtils() {
    }

    public static WritableMap readableToWritableMap(ReadableMap map) {
        WritableMap copy = Arguments.createMap();
        // copy starts empty, so after the merge it holds exactly the keys of map, and copy is
        // writable.
        copy.merge(map);
        return copy;
    }

    public static JSONObject convertMapToJson(ReadableMap map) throws JSONException {
        JSONObject object = new JSONObject();
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            // The six cases cover every ReadableType, so each key ends up in the JSON, and nested
            // maps and arrays recurse.
            switch (map.getType(key)) {
                case Null:
                    // JSONObject.NULL keeps the key present; putting a Java null would remove the
                    // key instead.
                    object.put(key, JSONObject.NULL);
                    break;
                case Boolean:
                    object.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // ReadableType has only one Number kind, so ints are read as doubles: a 3 from
                    // JS is stored as the Double 3.0.
                    object.put(key, map.getDouble(key));
                    break;
                case String:
                    object.put(key, map.getString(key));
                    break;
                case Map:
                    object.put(key, convertMapToJson(map.getMap(key)));
                    break;
                case Array:
                    object.put(key, convertArrayToJson(map.getArray(key)));
                    break;
            }
        }
        return object;
    }

    public static WritableMap convertJsonToMap(JSONObject object) throws JSONException {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // For a present key, get returns JSONObject.NULL for a JSON null rather than Java
            // null, and that value falls through to putNull below.
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            } else {
                map.putNull(key);
            }
        }
        return map;
    }

    /**
     * Mirrors convertMapToJson position by position. JSONObject.NULL fills null slots, so the
     * indexes stay aligned with the source array.
     */
    private static JSONArray convertArrayToJson(ReadableArray array) throws JSONException {
        JSONArray json = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    json.put(JSONObject.NULL);
                    break;
                case Boolean:
                    json.put(array.getBoolean(i));
                    break;
                case Number:
                    json.put(array.getDouble(i));
                    break;
                case String:
                    json.put(array.getString(i));
                    break;
                case Map:
                    json.put(convertMapToJson(array.getMap(i)));
                    break;
                case Array:
                    json.put(convertArrayToJson(array.getArray(i)));
                    break;
            }
        }
        return json;
    }

    /**
     * Mirrors convertJsonToMap position by position; the same Integer-before-Number order decides
     * between pushInt and pushDouble.
     */
    private static WritableArray convertJsonToArray(JSONArray json) throws JSONException {
        WritableArray array = Arguments.createArray();
        for (int i = 0; i < json.length(); i++) {
            Object value = json.get(i);
            if (value instanceof JSONObject) {
                array.pushMap(convertJsonToMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                array.pushArray(convertJsonToArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else {
                array.pushNull();
            }
        }
        return array;
    }
}
