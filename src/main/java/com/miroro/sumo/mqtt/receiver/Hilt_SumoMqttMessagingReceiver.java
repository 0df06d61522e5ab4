/*
 * Injects the receiver's fields from the application's component on the first broadcast, once per
 * receiver instance.
 */
package com.miroro.sumo.mqtt.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Receiver base class that injects SumoMqttMessagingReceiver from the application's component the first time a
 * broadcast arrives.
 */
public abstract class Hilt_SumoMqttMessagingReceiver extends BroadcastReceiver {
  /**
   * Volatile so a thread that already sees true skips the lock. The second check inside the lock
   * stops two concurrent broadcasts from injecting twice.
   */
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @Override
  public void onReceive(Context context, Intent intent) {
    // A subclass that overrides onReceive gets its fields set only once this has run.
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((SumoMqttMessagingReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectSumoMqttMessagingReceiver(UnsafeCasts.<SumoMqttMessagingReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
