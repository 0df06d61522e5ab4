/*
 * Fills PlatformCore's two injected fields, the Android injector dispatcher and the worker
 * factory, from Dagger providers. The providers are stored at construction and read only when
 * injectMembers runs, so each injection receives whatever the providers return at that moment. The
 * static setters let generated code assign a single field directly without an instance of this
 * class.
 */
package com.miroro.ssmp.platform.core;

import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class PlatformCore_MembersInjector implements MembersInjector<PlatformCore> {
  private final Provider<DispatchingAndroidInjector<Object>> appDispatchingAndroidInjectorProvider;

  private final Provider<CoreWorkerFactory> workerFactoryProvider;

  public PlatformCore_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> appDispatchingAndroidInjectorProvider,
      Provider<CoreWorkerFactory> workerFactoryProvider) {
    this.appDispatchingAndroidInjectorProvider = appDispatchingAndroidInjectorProvider;
    this.workerFactoryProvider = workerFactoryProvider;
  }

  public static MembersInjector<PlatformCore> create(
      Provider<DispatchingAndroidInjector<Object>> appDispatchingAndroidInjectorProvider,
      Provider<CoreWorkerFactory> workerFactoryProvider) {
    return new PlatformCore_MembersInjector(appDispatchingAndroidInjectorProvider, workerFactoryProvider);
  }

  @Override
  public void injectMembers(PlatformCore instance) {
    injectAppDispatchingAndroidInjector(instance, appDispatchingAndroidInjectorProvider.get());
    injectWorkerFactory(instance, workerFactoryProvider.get());
  }

  /**
   * Writes straight into the field, replacing any earlier value, so the field must be visible to
   * this package.
   */
  public static void injectAppDispatchingAndroidInjector(PlatformCore instance,
      DispatchingAndroidInjector<Object> appDispatchingAndroidInjector) {
    instance.appDispatchingAndroidInjector = appDispatchingAndroidInjector;
  }

  public static void injectWorkerFactory(PlatformCore instance, CoreWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }
}
