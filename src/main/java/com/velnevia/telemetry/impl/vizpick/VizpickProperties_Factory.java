/*
 * Builds a VizpickProperties from an Android Context taken from the single stored provider.
 */
package com.velnevia.telemetry.impl.vizpick;

import android.content.Context;

import dagger.internal.Provider;

public final class VizpickProperties_Factory implements Provider<VizpickProperties> {
  private final javax.inject.Provider<Context> contextProvider;

  public VizpickProperties_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VizpickProperties get() {
    // The Context is fetched on each get() call, not captured when the factory is created.
    return newInstance(contextProvider.get());
  }

  public static VizpickProperties_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new VizpickProperties_Factory(contextProvider);
  }

  public static VizpickProperties newInstance(Context context) {
    return new VizpickProperties(context);
  }
}
