/*
 * Builds TrackEventUseCase with its constructor from a repository taken from repositoryProvider.
 * It sits between the repository factory and the helper factory, whose output and input types
 * match it on each side.
 */
package com.miroro.calling.libs.eventmanager.api.usecase;

import com.miroro.calling.libs.eventmanager.api.repo.WalmartEventRepository;

import dagger.internal.Provider;

/**
 * This is a factory to provide the Track Event Use Case.
 */
public final class TrackEventUseCase_Factory implements Provider<TrackEventUseCase> {
  private final javax.inject.Provider<WalmartEventRepository> repositoryProvider;

  public TrackEventUseCase_Factory(
      javax.inject.Provider<WalmartEventRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TrackEventUseCase get() {
    // Each call fetches a repository and builds a new use case.
    return newInstance(repositoryProvider.get());
  }

  public static TrackEventUseCase_Factory create(
      javax.inject.Provider<WalmartEventRepository> repositoryProvider) {
    return new TrackEventUseCase_Factory(repositoryProvider);
  }

  public static TrackEventUseCase newInstance(WalmartEventRepository repository) {
    return new TrackEventUseCase(repository);
  }
}
