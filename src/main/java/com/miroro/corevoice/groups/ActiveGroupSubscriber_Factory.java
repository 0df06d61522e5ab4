/*
 * Dagger factory for ActiveGroupSubscriber. Each get() pulls a Context from the provider and
 * constructs a new subscriber, so every call returns a distinct instance.
 */
package com.miroro.corevoice.groups;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveGroupSubscriber_Factory implements Factory<ActiveGroupSubscriber> {
  private final Provider<Context> contextProvider;

  public ActiveGroupSubscriber_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ActiveGroupSubscriber get() {
    return provideInstance(contextProvider);
  }

  public static ActiveGroupSubscriber provideInstance(Provider<Context> contextProvider) {
    return new ActiveGroupSubscriber(contextProvider.get());
  }

  public static ActiveGroupSubscriber_Factory create(Provider<Context> contextProvider) {
    return new ActiveGroupSubscriber_Factory(contextProvider);
  }

  /**
   * Builds directly from a supplied Context without going through a provider.
   */
  public static ActiveGroupSubscriber newActiveGroupSubscriber(Context context) {
    return new ActiveGroupSubscriber(context);
  }
}
