/*
 * Supplies PulseEventHelper instances: get() asks the wrapped provider for a
 * TrackPulseEventUseCase and passes it to the constructor, so each call builds a new helper around
 * a freshly resolved use case.
 */
package com.miroro.calling.libs.pulse;

import com.miroro.calling.libs.pulse.api.usecase.TrackPulseEventUseCase;

import dagger.internal.Provider;

public final class PulseEventHelper_Factory implements Provider<PulseEventHelper> {
  /**
   * Resolved lazily: the use case is fetched only when get() runs, not when the factory is built.
   */
  private final javax.inject.Provider<TrackPulseEventUseCase> trackPulseEventUseCaseProvider;

  public PulseEventHelper_Factory(
      javax.inject.Provider<TrackPulseEventUseCase> trackPulseEventUseCaseProvider) {
    this.trackPulseEventUseCaseProvider = trackPulseEventUseCaseProvider;
  }

  @Override
  public PulseEventHelper get() {
    return newInstance(trackPulseEventUseCaseProvider.get());
  }

  public static PulseEventHelper_Factory create(
      javax.inject.Provider<TrackPulseEventUseCase> trackPulseEventUseCaseProvider) {
    return new PulseEventHelper_Factory(trackPulseEventUseCaseProvider);
  }

  /**
   * Builds the helper from a use case that is already at hand; get() routes through here, so
   * construction lives in one place.
   */
  public static PulseEventHelper newInstance(TrackPulseEventUseCase trackPulseEventUseCase) {
    return new PulseEventHelper(trackPulseEventUseCase);
  }
}
