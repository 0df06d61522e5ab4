package com.miroro.ptt.react.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ReadWriteUtils {

    /**
     * Converts an integer set into a React Native writable array of integers
     */
    public static WritableArray getWritableArrayFromSet(Set<Integer> src) {
        WritableArray writableArray = null;
        if (src != null && src.size() != 0) {

            // zero values are dropped
            src.removeAll(Collections.singleton(0));

            // Create an int array from the set.
            // WritableArray currently only supports int to be passed, no Object arrays are supported.
            int[] temp = new int[src.size()];
            Integer[] wrapped = src.toArray(new Integer[temp.length]);
            for (int i = 0; i < temp.length; i++)
                temp[i] = wrapped[i];
            if (temp.length > 0)
                writableArray = Arguments.fromArray(temp);
        }
        return writableArray;
    }

    /**
     * Converts a ReadableArray to an integer set
     */
    public static Set<Integer> getSetFromReadableArray(ReadableArray src) {
        // Returns null for a null or empty array, and an empty set when every element is zero;
        // duplicates collapse, so [3, 3, 0] gives {3}.
        Set<Integer> resultSet = null;
        if (src != null && src.size() != 0) {
            resultSet = new HashSet<>(src.size());
            for (int i = 0; i < src.size(); i++) {
                resultSet.add(src.getInt(i));
            }

            // zero values are dropped
            resultSet.removeAll(Collections.singleton(0));
            return resultSet;
        } else {
            return null;
        }
    }
}
