/*
 * AppHost looks up native modules and view managers in the package list of the running app's
 * ReactNativeHost, which it reads by reflection. It then calls @ReactMethod methods the way the
 * bridge would. Each lookup asks the host for the packages again and builds modules or managers
 * from scratch. call() matches the method by name, fills its parameters from a JSON array and
 * passes the test's Promise or Callback recorder through. convert, toMap and toArray turn org.json
 * values into the bridge's Java-only map and array types, with every number as a double, the same
 * as a JavaScript number.
 */
package com.miroro.squiggly.host;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** Plays the JS side against the running app: its modules and view managers come from MainApplication's packages. */
public final class AppHost {
  private AppHost() {}

  @SuppressWarnings("unchecked")
  public static List<ReactPackage> packages() throws Exception {
    // getPackages is protected on ReactNativeHost, so it is reached by reflection; the host is the
    // one the running application returns.
    ReactNativeHost host = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost();
    Method m = ReactNativeHost.class.getDeclaredMethod("getPackages");
    m.setAccessible(true);
    return (List<ReactPackage>) m.invoke(host);
  }

  /** The native module that JS knows by this name, built by the package that lists it. */
  public static NativeModule module(ReactApplicationContext context, String name) throws Exception {
    // Packages are searched in list order, and the first package that has the name wins.
    for (ReactPackage p : packages()) {
      if (p instanceof BaseReactPackage) {
        // A BaseReactPackage's info provider lists its module names, so only the requested module
        // gets built; other packages build all their modules, and these are compared by name.
        if (((BaseReactPackage) p).getReactModuleInfoProvider().getReactModuleInfos().containsKey(name)) {
          return ((BaseReactPackage) p).getModule(name, context);
        }
      } else {
        for (NativeModule module : p.createNativeModules(context)) {
          if (module.getName().equals(name)) return module;
        }
      }
    }
    // A name that no package knows ends in IllegalArgumentException, not null.
    throw new IllegalArgumentException("no module " + name);
  }

  public static ViewManager<?, ?> viewManager(ReactApplicationContext context, String name) throws Exception {
    for (ReactPackage p : packages()) {
      List<ViewManager> managers;
      try {
        // Each package builds new view managers on every call, so two lookups never return the
        // same instance.
        managers = p.createViewManagers(context);
      } catch (NoClassDefFoundError e) {
        // Its views need a library that is not on the class path (React Native's image views: Fresco's drawee).
        continue;
      }
      for (ViewManager<?, ?> vm : managers) {
        if (vm.getName().equals(name)) return vm;
      }
    }
    throw new IllegalArgumentException("no view manager " + name);
  }

  /**
   * Calls a @ReactMethod with JSON arguments; a Promise or Callback parameter gets the given recorder. As React
   * Native, it looks at the declared methods whatever their visibility, up to the spec class that declares them.
   */
  public static Object call(NativeModule module, String method, JSONArray args, Promise promise, Callback callback)
      throws Exception {
    List<Method> declared = new ArrayList<>();
    // The walk goes from the concrete class up to Object, so private methods and those of spec
    // superclasses are included, with subclass declarations coming first.
    for (Class<?> c = module.getClass(); c != null; c = c.getSuperclass()) declared.addAll(Arrays.asList(c.getDeclaredMethods()));
    for (Method m : declared) {
      // If only a superclass carries @ReactMethod, its declaration is chosen, and invoke still
      // runs a subclass override through normal virtual dispatch.
      if (!m.getName().equals(method) || !m.isAnnotationPresent(ReactMethod.class)) continue;
      Class<?>[] types = m.getParameterTypes();
      Object[] values = new Object[types.length];
      // j counts JSON arguments only, skipping Promise and Callback slots: for
      // checkPermission(String, Promise) with ["android.permission.INTERNET"], slot 0 takes
      // args[0] and slot 1 takes the promise.
      int j = 0;
      for (int i = 0; i < types.length; i++) {
        if (types[i] == Promise.class) values[i] = promise;
        else if (types[i] == Callback.class) values[i] = callback;
        else values[i] = convert(types[i], j < args.length() ? args.get(j++) : JSONObject.NULL);
      }
      m.setAccessible(true);
      // The method's return value comes back as is, or null for a void method.
      return m.invoke(module, values);
    }
    throw new IllegalArgumentException("no @ReactMethod " + method + " in " + module.getName());
  }

  static Object convert(Class<?> type, Object v) throws Exception {
    // Null turns into false for boolean, 0 for the other primitives (invoke widens it to long,
    // float or double) and null for reference types.
    if (v == JSONObject.NULL) return type == boolean.class ? false : type.isPrimitive() ? 0 : null;
    // org.json hands numbers over as Integer, Long or Double, so each is converted to the declared
    // type; 7.9 passed to an int parameter becomes 7.
    if (type == int.class || type == Integer.class) return ((Number) v).intValue();
    if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
    if (type == float.class || type == Float.class) return ((Number) v).floatValue();
    if (type == long.class || type == Long.class) return ((Number) v).longValue();
    if (type == ReadableMap.class) return toMap((JSONObject) v);
    if (type == ReadableArray.class) return toArray((JSONArray) v);
    // Strings, Booleans and any other types pass through unchanged.
    return v;
  }

  public static JavaOnlyMap toMap(JSONObject o) throws Exception {
    JavaOnlyMap map = new JavaOnlyMap();
    for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
      String k = keys.next();
      Object v = o.get(k);
      // Nested objects and arrays are converted recursively, and every number is stored as a
      // double, so {"n":7} is read back with getDouble as 7.0.
      if (v instanceof JSONObject) map.putMap(k, toMap((JSONObject) v));
      else if (v instanceof JSONArray) map.putArray(k, toArray((JSONArray) v));
      else if (v instanceof Boolean) map.putBoolean(k, (Boolean) v);
      else if (v instanceof Number) map.putDouble(k, ((Number) v).doubleValue());
      else if (v == JSONObject.NULL) map.putNull(k);
      else map.putString(k, v.toString());
    }
    return map;
  }

  public static JavaOnlyArray toArray(JSONArray a) throws Exception {
    List<Object> items = new ArrayList<>();
    for (int i = 0; i < a.length(); i++) {
      Object v = a.get(i);
      // Array elements follow the same rules as map values, and JSON null becomes a Java null
      // element.
      items.add(v instanceof JSONObject ? toMap((JSONObject) v)
          : v instanceof JSONArray ? toArray((JSONArray) v)
          : v instanceof Number ? ((Number) v).doubleValue()
          : v == JSONObject.NULL ? null : v);
    }
    return JavaOnlyArray.from(items);
  }
}
