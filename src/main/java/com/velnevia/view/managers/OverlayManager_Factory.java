/*
 * Dagger factory that, on every get(), pulls a Context and Properties from their providers and
 * constructs a new OverlayManager. Nothing is cached here; any scoping is left to whatever wraps
 * this provider. create only stores the two providers. newInstance is the static constructor path
 * a component can call directly, without a factory instance.
 */
package com.velnevia.view.managers;

import android.content.Context;

import com.velnevia.core.commons.Properties;

import dagger.internal.Provider;

/**
 * Builds OverlayManager from the Android Context and the shell Properties.
 */
public final class OverlayManager_Factory implements Provider<OverlayManager> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Properties> propertiesProvider;

  public OverlayManager_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Properties> propertiesProvider) {
    this.contextProvider = contextProvider;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public OverlayManager get() {
    return newInstance(contextProvider.get(), propertiesProvider.get());
  }

  public static OverlayManager_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Properties> propertiesProvider) {
    return new OverlayManager_Factory(contextProvider, propertiesProvider);
  }

  public static OverlayManager newInstance(Context context, Properties properties) {
    return new OverlayManager(context, properties);
  }
}
