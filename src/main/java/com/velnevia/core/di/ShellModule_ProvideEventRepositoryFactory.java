/*
 * Supplies an EventRepository. Each get() first resolves a Database from its provider and then
 * passes it to ShellModule.provideEventRepository, so the repository is built on whatever database
 * instance that provider returns.
 */
package com.velnevia.core.di;

import com.velnevia.core.dao.EventRepository;
import com.velnevia.core.database.Database;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideEventRepositoryFactory implements Provider<EventRepository> {
  private final ShellModule module;

  private final javax.inject.Provider<Database> databaseProvider;

  public ShellModule_ProvideEventRepositoryFactory(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public EventRepository get() {
    // The database is resolved before the module is called, so a failure to build it stops the
    // repository from being created.
    return provideEventRepository(module, databaseProvider.get());
  }

  public static ShellModule_ProvideEventRepositoryFactory create(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    return new ShellModule_ProvideEventRepositoryFactory(module, databaseProvider);
  }

  /**
   * Throws instead of returning null when the module yields no repository.
   */
  public static EventRepository provideEventRepository(ShellModule instance, Database database) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventRepository(database));
  }
}
