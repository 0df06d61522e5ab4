/*
 * Dagger factory for IntentBuilder: get() takes one Context from the stored provider and hands it
 * to newInstance, which constructs a fresh IntentBuilder on every call; create() only wraps a
 * provider.
 */
package com.miroro.sumo.messaging.intent;

import android.content.Context;

import dagger.internal.Provider;

public final class IntentBuilder_Factory implements Provider<IntentBuilder> {
  private final javax.inject.Provider<Context> contextProvider;

  public IntentBuilder_Factory(javax.inject.Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntentBuilder get() {
    return newInstance(contextProvider.get());
  }

  public static IntentBuilder_Factory create(javax.inject.Provider<Context> contextProvider) {
    return new IntentBuilder_Factory(contextProvider);
  }

  public static IntentBuilder newInstance(Context context) {
    return new IntentBuilder(context);
  }
}
