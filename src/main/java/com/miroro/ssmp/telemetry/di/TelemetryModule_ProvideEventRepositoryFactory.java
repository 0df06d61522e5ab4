/*
 * Supplies an EventRepository by asking the database provider for a Database and passing it to
 * TelemetryModule.provideEventRepository. Each repository request first does a Database lookup, so
 * any failure in building the database shows up here.
 */
package com.miroro.ssmp.telemetry.di;

import com.miroro.ssmp.telemetry.persistance.Database;
import com.miroro.ssmp.telemetry.persistance.EventRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TelemetryModule_ProvideEventRepositoryFactory implements Factory<EventRepository> {
  private final TelemetryModule module;

  private final Provider<Database> databaseProvider;

  public TelemetryModule_ProvideEventRepositoryFactory(TelemetryModule module,
      Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventRepository get() {
    return provideEventRepository(module, databaseProvider.get());
  }

  public static TelemetryModule_ProvideEventRepositoryFactory create(TelemetryModule module,
      Provider<Database> databaseProvider) {
    return new TelemetryModule_ProvideEventRepositoryFactory(module, databaseProvider);
  }

  public static EventRepository provideEventRepository(TelemetryModule instance,
      Database database) {
    // Same null guard as the database: if the module returns null, the call fails with an
    // exception.
    return Preconditions.checkNotNullFromProvides(instance.provideEventRepository(database));
  }
}
