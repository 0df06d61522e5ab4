/*
 * ShadowArguments replaces Arguments.createMap and createArray so they return new Java-only
 * collections. Bridge code that builds results through Arguments then never touches the native map
 * classes.
 */
package com.miroro.squiggly.host;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadow: Arguments.createMap()/createArray() build JavaOnlyMap/JavaOnlyArray
 * instead of WritableNativeMap/Array, whose class init loads libreactnativejni.so via SoLoader.
 * Registered for every test in src/test/resources/robolectric.properties (shadows=...).
 */
@Implements(Arguments.class)
public class ShadowArguments {
  @Implementation
  protected static WritableMap createMap() {
    // Each call returns a new, empty map; JavaOnlyMap is also a WritableMap, so callers see the
    // type they expect.
    return new JavaOnlyMap();
  }

  @Implementation
  protected static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}
