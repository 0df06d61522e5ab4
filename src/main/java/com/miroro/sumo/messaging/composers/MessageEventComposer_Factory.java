/*
 * Supplies MessageEventComposer instances to Dagger from a Context and a SumoOptionsMapUseCase.
 * The providers are captured at construction and read only inside get(), which hands their current
 * values to newInstance, so each call produces a separate composer.
 */
package com.miroro.sumo.messaging.composers;

import android.content.Context;

import com.miroro.sumo.common.usecase.SumoOptionsMapUseCase;

import dagger.internal.Provider;

public final class MessageEventComposer_Factory implements Provider<MessageEventComposer> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<SumoOptionsMapUseCase> sumoOptionsMapUseCaseProvider;

  public MessageEventComposer_Factory(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SumoOptionsMapUseCase> sumoOptionsMapUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.sumoOptionsMapUseCaseProvider = sumoOptionsMapUseCaseProvider;
  }

  @Override
  public MessageEventComposer get() {
    // Context is resolved before the options use case, matching the constructor's parameter order,
    // and both are fetched again on every call.
    return newInstance(contextProvider.get(), sumoOptionsMapUseCaseProvider.get());
  }

  public static MessageEventComposer_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SumoOptionsMapUseCase> sumoOptionsMapUseCaseProvider) {
    return new MessageEventComposer_Factory(contextProvider, sumoOptionsMapUseCaseProvider);
  }

  /**
   * Callers that already hold both values can use this directly and skip the providers.
   */
  public static MessageEventComposer newInstance(Context context,
      SumoOptionsMapUseCase sumoOptionsMapUseCase) {
    return new MessageEventComposer(context, sumoOptionsMapUseCase);
  }
}
