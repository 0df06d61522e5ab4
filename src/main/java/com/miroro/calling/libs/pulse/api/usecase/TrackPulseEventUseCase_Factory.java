/*
 * Supplies TrackPulseEventUseCase instances: get() resolves a PulseEventRepository from the
 * wrapped provider and wraps it in a new use case, so each call creates a separate use case.
 */
package com.miroro.calling.libs.pulse.api.usecase;

import com.miroro.calling.libs.pulse.api.repo.PulseEventRepository;

import dagger.internal.Provider;

public final class TrackPulseEventUseCase_Factory implements Provider<TrackPulseEventUseCase> {
  private final javax.inject.Provider<PulseEventRepository> repositoryProvider;

  public TrackPulseEventUseCase_Factory(
      javax.inject.Provider<PulseEventRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TrackPulseEventUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static TrackPulseEventUseCase_Factory create(
      javax.inject.Provider<PulseEventRepository> repositoryProvider) {
    return new TrackPulseEventUseCase_Factory(repositoryProvider);
  }

  /**
   * Builds the use case from a repository that is already resolved; get() delegates here.
   */
  public static TrackPulseEventUseCase newInstance(PulseEventRepository repository) {
    return new TrackPulseEventUseCase(repository);
  }
}
