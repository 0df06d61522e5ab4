/*
 * Constructs IAMUser objects for Dagger from four providers: context, logger, SSOBroadcasts, and
 * the IAMSSOMessageQueueService that carries requests to the legacy SSO app. get() fetches all
 * four on each call and passes them to the constructor through newInstance(), which can also be
 * called directly. create() only bundles the providers into a factory.
 */
package com.miroro.sso.service.compatibility;

import android.content.Context;
import com.miroro.sso.service.utils.LoggerUtils;
import com.miroro.sso.service.utils.SSOBroadcasts;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IAMUser_Factory implements Factory<IAMUser> {
  private final Provider<Context> contextProvider;

  private final Provider<LoggerUtils> loggerProvider;

  private final Provider<SSOBroadcasts> ssoBroadcastsProvider;

  /**
   * Supplies the message queue service that IAMUser receives as its last constructor argument.
   */
  private final Provider<IAMSSOMessageQueueService> messageQueueServiceProvider;

  public IAMUser_Factory(
      Provider<Context> contextProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<IAMSSOMessageQueueService> messageQueueServiceProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.ssoBroadcastsProvider = ssoBroadcastsProvider;
    this.messageQueueServiceProvider = messageQueueServiceProvider;
  }

  @Override
  public IAMUser get() {
    // Arguments follow the constructor's order: context, logger, broadcasts, queue service. A new
    // IAMUser is created on every call.
    return newInstance(contextProvider.get(), loggerProvider.get(), ssoBroadcastsProvider.get(), messageQueueServiceProvider.get());
  }

  public static IAMUser_Factory create(
      Provider<Context> contextProvider,
      Provider<LoggerUtils> loggerProvider,
      Provider<SSOBroadcasts> ssoBroadcastsProvider,
      Provider<IAMSSOMessageQueueService> messageQueueServiceProvider) {
    return new IAMUser_Factory(contextProvider, loggerProvider, ssoBroadcastsProvider, messageQueueServiceProvider);
  }

  public static IAMUser newInstance(Context context, LoggerUtils logger, SSOBroadcasts ssoBroadcasts, IAMSSOMessageQueueService messageQueueService) {
    return new IAMUser(context, logger, ssoBroadcasts, messageQueueService);
  }
}
