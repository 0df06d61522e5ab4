/*
 * Provides the RoomDatabaseService by combining the shell logger, its log helper, and the UPC
 * details and UPC location repositories. get() resolves the four providers in constructor order
 * and passes the values to the module's provideRoomDatabaseHandler. The static helper throws if
 * the module returns null. The two repository factories in this package each take a Database
 * provider of their own, so the repositories arrive here already built on a Database.
 */
package com.velnevia.core.di;

import com.velnevia.core.dao.UPCDetailsRepository;
import com.velnevia.core.dao.UpcLocationRepository;
import com.velnevia.core.database.RoomDatabaseService;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideRoomDatabaseHandlerFactory implements Provider<RoomDatabaseService> {
  private final ShellModule module;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  private final javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider;

  private final javax.inject.Provider<UPCDetailsRepository> upcDetailsRepositoryProvider;

  private final javax.inject.Provider<UpcLocationRepository> upcLocationRepositoryProvider;

  public ShellModule_ProvideRoomDatabaseHandlerFactory(ShellModule module,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider,
      javax.inject.Provider<UPCDetailsRepository> upcDetailsRepositoryProvider,
      javax.inject.Provider<UpcLocationRepository> upcLocationRepositoryProvider) {
    this.module = module;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
    this.wmShellLogHelperProvider = wmShellLogHelperProvider;
    this.upcDetailsRepositoryProvider = upcDetailsRepositoryProvider;
    this.upcLocationRepositoryProvider = upcLocationRepositoryProvider;
  }

  @Override
  public RoomDatabaseService get() {
    // Four provider calls run left to right before the module method, so the details repository is
    // obtained before the location repository. If any lookup throws, the module method is never
    // invoked.
    return provideRoomDatabaseHandler(module, wmShellLoggerProvider.get(), wmShellLogHelperProvider.get(), upcDetailsRepositoryProvider.get(), upcLocationRepositoryProvider.get());
  }

  public static ShellModule_ProvideRoomDatabaseHandlerFactory create(ShellModule module,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider,
      javax.inject.Provider<WmShellLogHelper> wmShellLogHelperProvider,
      javax.inject.Provider<UPCDetailsRepository> upcDetailsRepositoryProvider,
      javax.inject.Provider<UpcLocationRepository> upcLocationRepositoryProvider) {
    return new ShellModule_ProvideRoomDatabaseHandlerFactory(module, wmShellLoggerProvider, wmShellLogHelperProvider, upcDetailsRepositoryProvider, upcLocationRepositoryProvider);
  }

  /**
   * Parameter order mirrors the module method: logger, helper, details repository, location
   * repository. The values are forwarded unchanged.
   */
  public static RoomDatabaseService provideRoomDatabaseHandler(ShellModule instance,
      IShellLogger wmShellLogger, WmShellLogHelper wmShellLogHelper,
      UPCDetailsRepository upcRepo, UpcLocationRepository locationRepo) {
    return Preconditions.checkNotNullFromProvides(instance.provideRoomDatabaseHandler(wmShellLogger, wmShellLogHelper, upcRepo, locationRepo));
  }
}
