/*
 * Builds the event helper with its constructor, feeding it a TrackEventUseCase taken from the
 * provider. Each get() fetches a use case and constructs a new helper.
 */
package com.miroro.calling.libs.eventmanager;

import com.miroro.calling.libs.eventmanager.api.usecase.TrackEventUseCase;

import dagger.internal.Provider;

/**
 * This is a factory to provide the Walmart Event Helper.
 */
public final class WalmartEventHelper_Factory implements Provider<WalmartEventHelper> {
  private final javax.inject.Provider<TrackEventUseCase> trackEventUseCaseProvider;

  public WalmartEventHelper_Factory(
      javax.inject.Provider<TrackEventUseCase> trackEventUseCaseProvider) {
    this.trackEventUseCaseProvider = trackEventUseCaseProvider;
  }

  @Override
  public WalmartEventHelper get() {
    return newInstance(trackEventUseCaseProvider.get());
  }

  public static WalmartEventHelper_Factory create(
      javax.inject.Provider<TrackEventUseCase> trackEventUseCaseProvider) {
    return new WalmartEventHelper_Factory(trackEventUseCaseProvider);
  }

  public static WalmartEventHelper newInstance(TrackEventUseCase trackEventUseCase) {
    // Unlike the module-backed factories, there is no null check, because a constructor call
    // cannot yield null.
    return new WalmartEventHelper(trackEventUseCase);
  }
}
