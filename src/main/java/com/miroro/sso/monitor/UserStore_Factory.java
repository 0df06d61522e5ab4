/*
 * A Dagger factory for UserStore. Each get call reads the context provider and builds a new store
 * through newInstance. Callers that already hold a context can call newInstance directly.
 */
package com.miroro.sso.monitor;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStore_Factory implements Factory<UserStore> {
  private final Provider<Context> contextProvider;

  public UserStore_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserStore get() {
    return newInstance(contextProvider.get());
  }

  public static UserStore_Factory create(
      Provider<Context> contextProvider) {
    return new UserStore_Factory(contextProvider);
  }

  public static UserStore newInstance(Context context) {
    return new UserStore(context);
  }
}
