/*
 * Dagger factory that resolves a Context from its provider on each get() and hands it to the
 * module's provideWorkManager. It returns whatever that method gives, null included. create only
 * pairs the module with the context provider. The static provideWorkManager lets a component call
 * the module without building an instance of this factory.
 */
package com.velnevia.core.di;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Provider;

/**
 * Dagger provider for the WorkManager of the injected Context. The binding is nullable: the
 * module gives null when WorkManager has not been initialised.
 */
public final class ShellModule_ProvideWorkManagerFactory implements Provider<WorkManager> {
  private final ShellModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public ShellModule_ProvideWorkManagerFactory(ShellModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(module, contextProvider.get());
  }

  public static ShellModule_ProvideWorkManagerFactory create(ShellModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new ShellModule_ProvideWorkManagerFactory(module, contextProvider);
  }

  public static WorkManager provideWorkManager(ShellModule instance, Context context) {
    return instance.provideWorkManager(context);
  }
}
