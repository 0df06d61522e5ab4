/*
 * Supplies an android.os.Bundle to Dagger by calling provideBundle on the
 * SumoNotificationProviderModule given at construction. get() and the static helper both go
 * through that single module call.
 */
package com.miroro.sumo.messaging.di;

import android.os.Bundle;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SumoNotificationProviderModule_ProvideBundleFactory implements Provider<Bundle> {
  private final SumoNotificationProviderModule module;

  public SumoNotificationProviderModule_ProvideBundleFactory(
      SumoNotificationProviderModule module) {
    this.module = module;
  }

  @Override
  public Bundle get() {
    return provideBundle(module);
  }

  public static SumoNotificationProviderModule_ProvideBundleFactory create(
      SumoNotificationProviderModule module) {
    return new SumoNotificationProviderModule_ProvideBundleFactory(module);
  }

  public static Bundle provideBundle(SumoNotificationProviderModule instance) {
    // Throws NullPointerException when the module returns null, so an injected Bundle is never
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideBundle());
  }
}
