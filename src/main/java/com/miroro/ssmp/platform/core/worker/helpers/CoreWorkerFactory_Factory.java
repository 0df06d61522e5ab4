/*
 * Provides CoreWorkerFactory objects: create() returns one shared provider held lazily in
 * InstanceHolder, while get() and newInstance() build a new factory on every call.
 */
package com.miroro.ssmp.platform.core.worker.helpers;

import dagger.internal.Provider;

public final class CoreWorkerFactory_Factory implements Provider<CoreWorkerFactory> {
  @Override
  public CoreWorkerFactory get() {
    return newInstance();
  }

  public static CoreWorkerFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoreWorkerFactory newInstance() {
    return new CoreWorkerFactory();
  }

  private static final class InstanceHolder {
    private static final CoreWorkerFactory_Factory INSTANCE = new CoreWorkerFactory_Factory();
  }
}
