/*
 * Builds the event repository with its constructor from a Context and the event API service, each
 * taken from its own provider. No module is involved, so nothing is null-checked.
 */
package com.miroro.calling.libs.eventmanager.api.repo;

import android.content.Context;

import com.miroro.calling.libs.eventmanager.api.WalmartEventApiService;

import dagger.internal.Provider;

/**
 * This is a factory to provide the Walmart Event Repository.
 */
public final class WalmartEventRepository_Factory implements Provider<WalmartEventRepository> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<WalmartEventApiService> apiServiceProvider;

  public WalmartEventRepository_Factory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<WalmartEventApiService> apiServiceProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WalmartEventRepository get() {
    // Java evaluates arguments left to right, so the Context is requested before the API service;
    // a failure in the context provider stops the service from being requested.
    return newInstance(contextProvider.get(), apiServiceProvider.get());
  }

  public static WalmartEventRepository_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<WalmartEventApiService> apiServiceProvider) {
    return new WalmartEventRepository_Factory(contextProvider, apiServiceProvider);
  }

  public static WalmartEventRepository newInstance(
      Context context,
      WalmartEventApiService apiService) {
    // Only the constructor is called, with both arguments passed unchanged.
    return new WalmartEventRepository(context, apiService);
  }
}
