/*
 * Builds SumoRemoteMessageParser instances for Dagger from four dependencies: Helpers,
 * NotificationManagerCompat, and the notification category and message use cases. The constructor
 * stores one provider per dependency. get() resolves them and forwards the results to newInstance,
 * which invokes the parser constructor, so every get() yields a new parser. create() is a static
 * equivalent of the constructor.
 */
package com.miroro.sumo.messaging.parsers;

import androidx.core.app.NotificationManagerCompat;

import com.miroro.sumo.messaging.service.SumoNotificationCategoryUseCase;
import com.miroro.sumo.messaging.service.SumoNotificationMessageUseCase;
import com.miroro.sumo.messaging.util.Helpers;

import dagger.internal.Provider;

public final class SumoRemoteMessageParser_Factory implements Provider<SumoRemoteMessageParser> {
  /**
   * Each field holds a provider rather than a value, so dependencies are resolved again on every
   * get() call instead of once when the factory is built.
   */
  private final javax.inject.Provider<Helpers> helpersProvider;

  private final javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private final javax.inject.Provider<SumoNotificationCategoryUseCase> sumoNotificationCategoryUseCaseProvider;

  private final javax.inject.Provider<SumoNotificationMessageUseCase> sumoNotificationMessageUseCaseProvider;

  public SumoRemoteMessageParser_Factory(javax.inject.Provider<Helpers> helpersProvider,
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<SumoNotificationCategoryUseCase> sumoNotificationCategoryUseCaseProvider,
      javax.inject.Provider<SumoNotificationMessageUseCase> sumoNotificationMessageUseCaseProvider) {
    this.helpersProvider = helpersProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.sumoNotificationCategoryUseCaseProvider = sumoNotificationCategoryUseCaseProvider;
    this.sumoNotificationMessageUseCaseProvider = sumoNotificationMessageUseCaseProvider;
  }

  @Override
  public SumoRemoteMessageParser get() {
    // Providers are queried in argument order, helpers first and the message use case last. If one
    // throws, no parser is built and the later providers are never called.
    return newInstance(helpersProvider.get(), notificationManagerCompatProvider.get(), sumoNotificationCategoryUseCaseProvider.get(), sumoNotificationMessageUseCaseProvider.get());
  }

  public static SumoRemoteMessageParser_Factory create(javax.inject.Provider<Helpers> helpersProvider,
      javax.inject.Provider<NotificationManagerCompat> notificationManagerCompatProvider,
      javax.inject.Provider<SumoNotificationCategoryUseCase> sumoNotificationCategoryUseCaseProvider,
      javax.inject.Provider<SumoNotificationMessageUseCase> sumoNotificationMessageUseCaseProvider) {
    return new SumoRemoteMessageParser_Factory(helpersProvider, notificationManagerCompatProvider, sumoNotificationCategoryUseCaseProvider, sumoNotificationMessageUseCaseProvider);
  }

  /**
   * Builds a parser from objects already at hand, without going through providers. The argument
   * order mirrors the SumoRemoteMessageParser constructor.
   */
  public static SumoRemoteMessageParser newInstance(Helpers helpers,
      NotificationManagerCompat notificationManagerCompat,
      SumoNotificationCategoryUseCase sumoNotificationCategoryUseCase,
      SumoNotificationMessageUseCase sumoNotificationMessageUseCase) {
    return new SumoRemoteMessageParser(helpers, notificationManagerCompat, sumoNotificationCategoryUseCase, sumoNotificationMessageUseCase);
  }
}
