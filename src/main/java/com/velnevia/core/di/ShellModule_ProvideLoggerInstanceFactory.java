/*
 * Assembles the IShellLogger from three log handlers (Firebase, Vizpick and Splunk), each held as
 * its own provider and resolved only when get() runs. get() fetches all three and passes them to
 * the module's provideLoggerInstance in that fixed order. The static helper returns the result
 * after a non-null check. Because the providers are stored rather than their values, building this
 * factory creates no handler.
 */
package com.velnevia.core.di;

import com.velnevia.core.logger.FirebaseLogHandler;
import com.velnevia.core.logger.IShellLogger;
import com.velnevia.core.logger.SplunkLogHandler;
import com.velnevia.core.logger.VizpickLogHandler;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideLoggerInstanceFactory implements Provider<IShellLogger> {
  private final ShellModule module;

  private final javax.inject.Provider<FirebaseLogHandler> firebaseLogHandlerProvider;

  private final javax.inject.Provider<VizpickLogHandler> vizpickLogHandlerProvider;

  private final javax.inject.Provider<SplunkLogHandler> splunkLogHandlerProvider;

  public ShellModule_ProvideLoggerInstanceFactory(ShellModule module,
      javax.inject.Provider<FirebaseLogHandler> firebaseLogHandlerProvider,
      javax.inject.Provider<VizpickLogHandler> vizpickLogHandlerProvider,
      javax.inject.Provider<SplunkLogHandler> splunkLogHandlerProvider) {
    this.module = module;
    this.firebaseLogHandlerProvider = firebaseLogHandlerProvider;
    this.vizpickLogHandlerProvider = vizpickLogHandlerProvider;
    this.splunkLogHandlerProvider = splunkLogHandlerProvider;
  }

  @Override
  public IShellLogger get() {
    // Java evaluates arguments left to right, so the Firebase handler is obtained first, then
    // Vizpick, then Splunk. An exception from an earlier provider means the later ones are never
    // called.
    return provideLoggerInstance(module, firebaseLogHandlerProvider.get(), vizpickLogHandlerProvider.get(), splunkLogHandlerProvider.get());
  }

  public static ShellModule_ProvideLoggerInstanceFactory create(ShellModule module,
      javax.inject.Provider<FirebaseLogHandler> firebaseLogHandlerProvider,
      javax.inject.Provider<VizpickLogHandler> vizpickLogHandlerProvider,
      javax.inject.Provider<SplunkLogHandler> splunkLogHandlerProvider) {
    return new ShellModule_ProvideLoggerInstanceFactory(module, firebaseLogHandlerProvider, vizpickLogHandlerProvider, splunkLogHandlerProvider);
  }

  /**
   * The parameter named loggerHandler is the Firebase handler, and it is passed in the first
   * position of the module method.
   */
  public static IShellLogger provideLoggerInstance(ShellModule instance,
      FirebaseLogHandler loggerHandler, VizpickLogHandler vizpickLogHandler, SplunkLogHandler splunkLogHandler) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoggerInstance(loggerHandler, vizpickLogHandler, splunkLogHandler));
  }
}
