/*
 * Supplies a Ktor HttpClient from TelemetryModule.providesHTTPClient. That method takes no
 * arguments, so this factory holds only the module.
 */
package com.miroro.ssmp.telemetry.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public final class TelemetryModule_ProvidesHTTPClientFactory implements Factory<HttpClient> {
  private final TelemetryModule module;

  public TelemetryModule_ProvidesHTTPClientFactory(TelemetryModule module) {
    this.module = module;
  }

  @Override
  public HttpClient get() {
    return providesHTTPClient(module);
  }

  public static TelemetryModule_ProvidesHTTPClientFactory create(TelemetryModule module) {
    return new TelemetryModule_ProvidesHTTPClientFactory(module);
  }

  public static HttpClient providesHTTPClient(TelemetryModule instance) {
    // Rejects a null client with an exception rather than returning it.
    return Preconditions.checkNotNullFromProvides(instance.providesHTTPClient());
  }
}
