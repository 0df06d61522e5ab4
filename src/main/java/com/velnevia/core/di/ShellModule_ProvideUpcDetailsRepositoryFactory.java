/*
 * Supplies the UPCDetailsRepository by taking the Database from its provider and passing it to the
 * module's provideUpcDetailsRepository, with a null check on the result. It follows the same shape
 * as the location-repository factory in this package, differing only in the module method and the
 * returned type.
 */
package com.velnevia.core.di;

import com.velnevia.core.dao.UPCDetailsRepository;
import com.velnevia.core.database.Database;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideUpcDetailsRepositoryFactory implements Provider<UPCDetailsRepository> {
  private final ShellModule module;

  private final javax.inject.Provider<Database> databaseProvider;

  public ShellModule_ProvideUpcDetailsRepositoryFactory(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UPCDetailsRepository get() {
    // The Database is resolved on each call, and this class keeps neither the database nor the
    // repository.
    return provideUpcDetailsRepository(module, databaseProvider.get());
  }

  public static ShellModule_ProvideUpcDetailsRepositoryFactory create(ShellModule module,
      javax.inject.Provider<Database> databaseProvider) {
    return new ShellModule_ProvideUpcDetailsRepositoryFactory(module, databaseProvider);
  }

  public static UPCDetailsRepository provideUpcDetailsRepository(ShellModule instance,
      Database db) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpcDetailsRepository(db));
  }
}
