package com.miroro.sso.service.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SSOBroadcasts_Factory implements Factory<SSOBroadcasts> {
  private final Provider<Context> contextProvider;

  public SSOBroadcasts_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SSOBroadcasts get() {
    return newInstance(contextProvider.get());
  }

  public static SSOBroadcasts_Factory create(
      Provider<Context> contextProvider) {
    return new SSOBroadcasts_Factory(contextProvider);
  }

  public static SSOBroadcasts newInstance(Context context) {
    return new SSOBroadcasts(context);
  }
}
