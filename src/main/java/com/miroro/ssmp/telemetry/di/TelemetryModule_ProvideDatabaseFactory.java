/*
 * Supplies the telemetry Database by passing a Context from its provider to
 * TelemetryModule.provideDatabase. get does this on every call, and the static provideDatabase
 * lets other code make the same call with a Context it already holds.
 */
package com.miroro.ssmp.telemetry.di;

import android.content.Context;

import com.miroro.ssmp.telemetry.persistance.Database;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TelemetryModule_ProvideDatabaseFactory implements Factory<Database> {
  private final TelemetryModule module;

  private final Provider<Context> contextProvider;

  public TelemetryModule_ProvideDatabaseFactory(TelemetryModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Database get() {
    return provideDatabase(module, contextProvider.get());
  }

  public static TelemetryModule_ProvideDatabaseFactory create(TelemetryModule module,
      Provider<Context> contextProvider) {
    return new TelemetryModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static Database provideDatabase(TelemetryModule instance, Context context) {
    // If the module method returns null, this throws here instead of handing null to users of the
    // Database.
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}
