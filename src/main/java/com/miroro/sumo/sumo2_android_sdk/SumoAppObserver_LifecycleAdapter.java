/*
 * Routes androidx Lifecycle events to a SumoAppObserver. callMethods maps ON_CREATE, ON_START,
 * ON_RESUME, ON_PAUSE, ON_STOP and ON_DESTROY each to the observer method of the matching name,
 * then returns after the first match. A call made with onAny set is ignored, and any other event
 * value does nothing.
 */
package com.miroro.sumo.sumo2_android_sdk;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SumoAppObserver_LifecycleAdapter implements GeneratedAdapter {
  final SumoAppObserver mReceiver;

  SumoAppObserver_LifecycleAdapter(SumoAppObserver receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    // When a MethodCallsLogger is supplied, approveCall gates each dispatch by method name, so the
    // lifecycle library can avoid calling the same observer method twice for one event. With no
    // logger, every matching event goes straight through.
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      if (!hasLogger || logger.approveCall("onActivityCreated", 1)) {
        mReceiver.onActivityCreated();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("onActivityStarted", 1)) {
        mReceiver.onActivityStarted();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("onActivityResumed", 1)) {
        mReceiver.onActivityResumed();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("onActivityPaused", 1)) {
        mReceiver.onActivityPaused();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("onActivityStopped", 1)) {
        mReceiver.onActivityStopped();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onActivityDestroyed", 1)) {
        mReceiver.onActivityDestroyed();
      }
      return;
    }
  }
}
