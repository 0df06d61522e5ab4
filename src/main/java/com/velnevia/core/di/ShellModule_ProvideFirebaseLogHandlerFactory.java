/*
 * Supplies a FirebaseLogHandler by calling the module's no-argument provideFirebaseLogHandler
 * method. get() forwards to the static helper, which throws a NullPointerException if the module
 * returns null. Nothing is cached here, so each get() asks the module again.
 */
package com.velnevia.core.di;

import com.velnevia.core.logger.FirebaseLogHandler;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ShellModule_ProvideFirebaseLogHandlerFactory implements Provider<FirebaseLogHandler> {
  private final ShellModule module;

  public ShellModule_ProvideFirebaseLogHandlerFactory(ShellModule module) {
    this.module = module;
  }

  @Override
  public FirebaseLogHandler get() {
    return provideFirebaseLogHandler(module);
  }

  public static ShellModule_ProvideFirebaseLogHandlerFactory create(ShellModule module) {
    return new ShellModule_ProvideFirebaseLogHandlerFactory(module);
  }

  /**
   * Callers that already hold the module can call this directly, and the non-null check still
   * applies.
   */
  public static FirebaseLogHandler provideFirebaseLogHandler(ShellModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseLogHandler());
  }
}
