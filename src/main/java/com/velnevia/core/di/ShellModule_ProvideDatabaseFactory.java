/*
 * Supplies the Database by taking a Context from its provider and passing it to
 * ShellModule.provideDatabase on every get(); any single-instance behaviour has to come from the
 * module or its scoping.
 */
package com.velnevia.core.di;

import android.content.Context;

import com.velnevia.core.database.Database;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideDatabaseFactory implements Provider<Database> {
  private final ShellModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ShellModule_ProvideDatabaseFactory(ShellModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Database get() {
    // The context is resolved anew on each call rather than held from construction.
    return provideDatabase(module, contextProvider.get());
  }

  public static ShellModule_ProvideDatabaseFactory create(ShellModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new ShellModule_ProvideDatabaseFactory(module, contextProvider);
  }

  /**
   * A null database from the module makes checkNotNullFromProvides throw here.
   */
  public static Database provideDatabase(ShellModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context));
  }
}
