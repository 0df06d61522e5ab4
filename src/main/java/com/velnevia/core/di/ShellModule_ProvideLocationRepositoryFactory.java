/*
 * Supplies the UpcLocationRepository by resolving the Database from its provider and handing it to
 * the module's provideLocationRepository. The static method is the only path to the module call
 * and requires the repository to be non-null. get() adds only the provider lookup on top of it.
 */
package com.velnevia.core.di;

import com.velnevia.core.dao.UpcLocationRepository;
import com.velnevia.core.database.Database;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideLocationRepositoryFactory implements Provider<UpcLocationRepository> {
  private final ShellModule module;

  private final javax.inject.Provider<Database> databaseProvider;

  public ShellModule_ProvideLocationRepositoryFactory(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UpcLocationRepository get() {
    // The Database is requested before the module runs, so any failure while creating it surfaces
    // here, ahead of the repository call.
    return provideLocationRepository(module, databaseProvider.get());
  }

  public static ShellModule_ProvideLocationRepositoryFactory create(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    return new ShellModule_ProvideLocationRepositoryFactory(module, databaseProvider);
  }

  public static UpcLocationRepository provideLocationRepository(ShellModule instance,
      Database db) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationRepository(db));
  }
}
