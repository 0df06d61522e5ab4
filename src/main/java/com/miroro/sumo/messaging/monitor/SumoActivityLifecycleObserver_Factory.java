/*
 * Dagger factory for SumoActivityLifecycleObserver, which needs no dependencies. create() returns
 * one shared factory held in a holder class that is initialized on first use, but get() still
 * constructs a new observer on every call.
 */
package com.miroro.sumo.messaging.monitor;

import dagger.internal.Provider;

public final class SumoActivityLifecycleObserver_Factory implements Provider<SumoActivityLifecycleObserver> {
  @Override
  public SumoActivityLifecycleObserver get() {
    return newInstance();
  }

  public static SumoActivityLifecycleObserver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SumoActivityLifecycleObserver newInstance() {
    return new SumoActivityLifecycleObserver();
  }

  private static final class InstanceHolder {
    private static final SumoActivityLifecycleObserver_Factory INSTANCE = new SumoActivityLifecycleObserver_Factory();
  }
}
