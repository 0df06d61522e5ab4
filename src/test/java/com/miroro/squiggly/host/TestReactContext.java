/*
 * Stands in for React Native's bridge context in tests that have no JavaScript runtime. Each JS
 * module from getJSModule is a dynamic proxy that appends its calls to jsCalls instead of running
 * them, so tests read jsCalls after driving native code. Work for the UI queue is posted to the
 * main looper. The context reports bridgeless only once fabricUIManager is assigned.
 */
package com.miroro.squiggly.host;

import android.content.Context;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.UIManager;
import java.lang.reflect.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;
import java.util.List;

/** A ReactApplicationContext with no JS runtime: JS module calls (e.g. RCTDeviceEventEmitter.emit) are recorded. */
public class TestReactContext extends BridgeReactContext {
  /**
   * One recorded call; toString gives, for method "emit" with args ("a", 1),
   * "RCTDeviceEventEmitter.emit[a, 1]". A null args array, as for a method with no parameters,
   * becomes an empty list.
   */
  public static final class JsCall {
    public final Class<?> module;
    public final String method;
    public final List<Object> args;
    JsCall(Class<?> module, String method, Object[] args) {
      this.module = module;
      this.method = method;
      this.args = args == null ? List.of() : Arrays.asList(args);
    }
    @Override public String toString() { return module.getSimpleName() + "." + method + args; }
  }

  /**
   * A copy-on-write list, so calls can be appended from other threads while the list is being
   * iterated.
   */
  public final List<JsCall> jsCalls = new CopyOnWriteArrayList<>();

  /** Once set, the context runs bridgeless as the app does, with this as its (Fabric) UIManager. */
  public UIManager fabricUIManager;

  public TestReactContext(Context base) {
    super(base);
  }

  @Override
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    // A new proxy is built on every call. Its answer is null, so only void JS methods can be
    // called; a primitive return type would throw NullPointerException.
    return jsInterface.cast(Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          if (method.getDeclaringClass() == Object.class) {
            // Object's own methods (toString, equals, hashCode) run on this context, not on the
            // proxy, and are not recorded.
            return method.invoke(this, args);
          }
          jsCalls.add(new JsCall(jsInterface, method.getName(), args));
          return null;
        }));
  }

  /** No queue threads without a JS runtime: the UI queue is the main looper (modules that add a lifecycle listener while resumed). */
  @Override
  public void runOnUiQueueThread(Runnable runnable) {
    new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
  }

  @Override
  public boolean isBridgeless() {
    return fabricUIManager != null;
  }

  @Override
  public UIManager getFabricUIManager() {
    return fabricUIManager;
  }

  @Override
  public boolean hasActiveReactInstance() {
    // Always true, so code that checks for a live instance goes ahead even though no JS runs.
    return true;
  }
}
