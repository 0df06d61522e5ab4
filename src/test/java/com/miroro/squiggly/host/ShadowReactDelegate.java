/*
 * ShadowReactDelegate takes over ReactDelegate.loadApp. It builds the root view through the
 * delegate's own createRootView and stores it in the delegate's fields. It pairs the view with a
 * proxy ReactSurface that reports itself as not running. The requested component name goes into a
 * static field that tests read afterwards.
 */
package com.miroro.squiggly.host;

import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactRootView;
import com.facebook.react.interfaces.fabric.ReactSurface;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric shadow: loading the app would start the JS engine and its Fabric surface. The root view
 * is made as React Native makes it, held by a surface that runs nothing, and the component that the
 * activity asked for is recorded.
 */
@Implements(ReactDelegate.class)
public class ShadowReactDelegate {
  /** The root component the last activity asked React Native to run. */
  public static String lastAppKey;

  /**
   * The ReactDelegate instance this shadow stands in for, whose private fields are set below.
   */
  @RealObject private ReactDelegate real;

  @Implementation
  protected void loadApp(String appKey) {
    // The name stays in this static field across tests until the next loadApp overwrites it.
    lastAppKey = appKey;
    // The private createRootView is called by reflection, so the view is built the way the
    // delegate itself builds it.
    ReactRootView root = ReflectionHelpers.callInstanceMethod(real, "createRootView");
    ReflectionHelpers.setField(real, "mReactRootView", root);
    // The surface is a dynamic proxy, so every ReactSurface method lands in the switch below.
    ReflectionHelpers.setField(real, "mReactSurface", Proxy.newProxyInstance(
        ReactSurface.class.getClassLoader(), new Class<?>[] {ReactSurface.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getView": return root;
            case "getModuleName": return appKey;
            case "getContext": return root.getContext();
            // Reporting itself as not running keeps callers from treating the surface as started.
            case "isRunning": return false;
            case "getSurfaceID": return 1;
            // hashCode and equals are based on identity, so the proxy can serve as a map key and
            // is equal only to itself.
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
            case "toString": return "surface " + appKey;
            // Any method not listed returns null.
            default: return null;
          }
        }));
  }
}
