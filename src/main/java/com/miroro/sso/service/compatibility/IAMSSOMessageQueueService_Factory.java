/*
 * Lets Dagger construct IAMSSOMessageQueueService from a Context provider. get() reads the context
 * on each call and builds a new service, and create() and newInstance() offer the same through
 * static entry points.
 */
package com.miroro.sso.service.compatibility;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IAMSSOMessageQueueService_Factory implements Factory<IAMSSOMessageQueueService> {
  private final Provider<Context> contextProvider;

  public IAMSSOMessageQueueService_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IAMSSOMessageQueueService get() {
    return newInstance(contextProvider.get());
  }

  public static IAMSSOMessageQueueService_Factory create(
      Provider<Context> contextProvider) {
    return new IAMSSOMessageQueueService_Factory(contextProvider);
  }

  public static IAMSSOMessageQueueService newInstance(Context context) {
    return new IAMSSOMessageQueueService(context);
  }
}
