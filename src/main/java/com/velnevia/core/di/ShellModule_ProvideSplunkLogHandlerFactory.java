/*
 * Supplies a SplunkLogHandler from the module's no-argument provideSplunkLogHandler. get() holds
 * no state beyond the module and calls it anew each time. If the module yields null,
 * checkNotNullFromProvides throws a NullPointerException.
 */
package com.velnevia.core.di;

import com.velnevia.core.logger.SplunkLogHandler;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideSplunkLogHandlerFactory implements Provider<SplunkLogHandler> {
  private final ShellModule module;

  public ShellModule_ProvideSplunkLogHandlerFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public SplunkLogHandler get() {
    return provideSplunkLogHandler(module);
  }

  public static ShellModule_ProvideSplunkLogHandlerFactory create(ShellModule module) {
    return new ShellModule_ProvideSplunkLogHandlerFactory(module);
  }

  public static SplunkLogHandler provideSplunkLogHandler(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSplunkLogHandler());
  }
}
