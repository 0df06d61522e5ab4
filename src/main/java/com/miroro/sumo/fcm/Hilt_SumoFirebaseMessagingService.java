/*
 * Injects SumoFirebaseMessagingService's fields when the service is created, before the Firebase
 * base class's onCreate runs. inject takes the service component from a lazily built
 * ServiceComponentManager, casts it to the generated injector and hands it this service. One
 * manager is built per service instance and is shared with every generatedComponent call.
 */
package com.miroro.sumo.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Service base class that injects SumoFirebaseMessagingService from a service component before its onCreate runs.
 */
public abstract class Hilt_SumoFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops a thread that waited on the lock from building
        // another manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // The flag makes any repeated inject call a no-op.
    if (!injected) {
      injected = true;
      ((SumoFirebaseMessagingService_GeneratedInjector) this.generatedComponent()).injectSumoFirebaseMessagingService(UnsafeCasts.<SumoFirebaseMessagingService>unsafeCast(this));
    }
  }
}
