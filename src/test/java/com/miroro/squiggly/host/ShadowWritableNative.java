/*
 * ShadowWritableNative holds shadows for WritableNativeArray and WritableNativeMap created with
 * new. Each shadow keeps its values, and their ReadableTypes, in Java lists at matching indexes.
 * The real read-side code pulls its data through the import methods, so reads run the classes' own
 * code over these lists. ShadowReactBridge stops the bridge from loading its native library at
 * class initialization. Only strings, arrays and maps can be written through these shadows.
 */
package com.miroro.squiggly.host;

import com.facebook.react.bridge.ReactBridge;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeArray;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows: WritableNativeArray/WritableNativeMap made with new (not through Arguments) keep
 * their entries in Java instead of in libreactnativejni, and read them back through the classes' own code.
 */
public class ShadowWritableNative {
    /**
     * The outer class only groups the nested shadows and is never instantiated.
     */
    private ShadowWritableNative() {}

    /** The bridge's native library is not loaded. */
    @Implements(ReactBridge.class)
    public static class ShadowReactBridge {
        /**
         * An empty static initializer leaves the bridge's native library unloaded.
         */
        @Implementation protected static void staticInit() {}
    }

    @Implements(ReadableNativeArray.class)
    public static class ShadowReadableNativeArray {
        /**
         * values and types are parallel lists: index i in one belongs with index i in the other.
         */
        final List<Object> values = new ArrayList<>();
        final List<ReadableType> types = new ArrayList<>();

        /**
         * These import methods are what ReadableNativeArray's own code calls to read its contents.
         */
        @Implementation protected Object[] importArray() { return values.toArray(); }
        @Implementation protected Object[] importTypeArray() { return types.toArray(); }
    }

    @Implements(WritableNativeArray.class)
    public static class ShadowWritableNativeArray extends ShadowReadableNativeArray {
        /**
         * A null string is recorded with type Null.
         */
        @Implementation protected void pushString(String value) { values.add(value); types.add(value == null ? ReadableType.Null : ReadableType.String); }
        /**
         * Arrays and maps are stored by reference, not copied.
         */
        @Implementation protected void pushArray(ReadableArray value) { values.add(value); types.add(ReadableType.Array); }
        @Implementation protected void pushMap(ReadableMap value) { values.add(value); types.add(ReadableType.Map); }
    }

    @Implements(ReadableNativeMap.class)
    public static class ShadowReadableNativeMap {
        /**
         * keys, values and types are parallel lists, and an entry's index is its place in
         * iteration order.
         */
        final List<String> keys = new ArrayList<>();
        final List<Object> values = new ArrayList<>();
        final List<ReadableType> types = new ArrayList<>();

        /**
         * ReadableNativeMap's own code reads its entries through these import methods.
         */
        @Implementation protected String[] importKeys() { return keys.toArray(new String[0]); }
        @Implementation protected Object[] importValues() { return values.toArray(); }
        @Implementation protected Object[] importTypes() { return types.toArray(); }

        /**
         * Writing an existing key removes the old entry and appends the new one, so the key moves
         * to the end: put a, put b, put a again gives the order b, a.
         */
        void put(String key, Object value, ReadableType type) {
            int i = keys.indexOf(key);
            if (i >= 0) { keys.remove(i); values.remove(i); types.remove(i); }
            // A null value is recorded with type Null, whatever type the caller passed.
            keys.add(key); values.add(value); types.add(value == null ? ReadableType.Null : type);
        }
    }

    @Implements(WritableNativeMap.class)
    public static class ShadowWritableNativeMap extends ShadowReadableNativeMap {
        @Implementation protected void putString(String key, String value) { put(key, value, ReadableType.String); }
        @Implementation protected void putArray(String key, ReadableArray value) { put(key, value, ReadableType.Array); }
        @Implementation protected void putMap(String key, ReadableMap value) { put(key, value, ReadableType.Map); }
    }
}
