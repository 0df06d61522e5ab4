/*
 * Builds PresenceSubscriber objects for Dagger: get reads a Context from the provider and
 * constructs a new subscriber on every call, with nothing cached. create wraps a provider in a
 * factory, and newPresenceSubscriber builds directly from a Context already at hand.
 */
package com.miroro.corevoice.presence;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenceSubscriber_Factory implements Factory<PresenceSubscriber> {
  private final Provider<Context> contextProvider;

  public PresenceSubscriber_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PresenceSubscriber get() {
    return provideInstance(contextProvider);
  }

  public static PresenceSubscriber provideInstance(Provider<Context> contextProvider) {
    return new PresenceSubscriber(contextProvider.get());
  }

  public static PresenceSubscriber_Factory create(Provider<Context> contextProvider) {
    return new PresenceSubscriber_Factory(contextProvider);
  }

  public static PresenceSubscriber newPresenceSubscriber(Context context) {
    return new PresenceSubscriber(context);
  }
}
