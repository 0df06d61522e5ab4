/*
 * Builds a WmShellLogHelper from the module, using an IShellLogger taken from the injected logger
 * provider on each get() call. The static provideFirebaseLogHelper lets callers that already hold
 * a logger skip the provider. Either path ends in the null check on the module's result.
 */
package com.velnevia.core.di;

import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.WmShellLogHelper;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideFirebaseLogHelperFactory implements Provider<WmShellLogHelper> {
  private final ShellModule module;

  private final javax.inject.Provider<IShellLogger> wmShellLoggerProvider;

  public ShellModule_ProvideFirebaseLogHelperFactory(ShellModule module,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider) {
    this.module = module;
    this.wmShellLoggerProvider = wmShellLoggerProvider;
  }

  @Override
  public WmShellLogHelper get() {
    // The logger is fetched from its provider on every call. Whether that yields a shared instance
    // depends on that provider, not on this class.
    return provideFirebaseLogHelper(module, wmShellLoggerProvider.get());
  }

  public static ShellModule_ProvideFirebaseLogHelperFactory create(ShellModule module,
      javax.inject.Provider<IShellLogger> wmShellLoggerProvider) {
    return new ShellModule_ProvideFirebaseLogHelperFactory(module, wmShellLoggerProvider);
  }

  public static WmShellLogHelper provideFirebaseLogHelper(ShellModule instance,
      IShellLogger wmShellLogger) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseLogHelper(wmShellLogger));
  }
}
