/*
 * Dagger provider for Helpers: create() hands back one shared factory, and each get() builds a
 * fresh Helpers through newInstance().
 */
package com.miroro.sumo.messaging.util;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Helpers_Factory implements Provider<Helpers> {
  @Override
  public Helpers get() {
    return newInstance();
  }

  public static Helpers_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Helpers newInstance() {
    return new Helpers();
  }

  // Loaded, and the shared factory built, only when create() first runs.
  private static final class InstanceHolder {
    private static final Helpers_Factory INSTANCE = new Helpers_Factory();
  }
}
