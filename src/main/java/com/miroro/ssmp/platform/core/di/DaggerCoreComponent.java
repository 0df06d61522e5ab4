/*
 * Wires the core dependency graph: a Builder takes a required CoreModule, initialize() wraps the
 * Context and CoreWorkerFactory providers in DoubleCheck so each is created once per component and
 * then reused, and inject() fills a PlatformCore with a dispatching injector and that same worker
 * factory. The Context and factory accessors return the cached instances, so repeated calls hand
 * back the same objects.
 */
package com.miroro.ssmp.platform.core.di;

import android.content.Context;

import com.miroro.ssmp.platform.core.PlatformCore;
import com.miroro.ssmp.platform.core.PlatformCore_MembersInjector;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory;
import com.miroro.ssmp.platform.core.worker.helpers.CoreWorkerFactory_Factory;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Collections;

import javax.inject.Provider;

public final class DaggerCoreComponent implements CoreComponent {
  private Provider<CoreWorkerFactory> coreWorkerFactoryProvider;

  private Provider<Context> provideContextProvider;

  private DaggerCoreComponent(CoreModule coreModuleParam) {
    initialize(coreModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private DispatchingAndroidInjector<Object>
      dispatchingAndroidInjectorOfObject() {
    // Both injector maps are empty, so this dispatching injector has no factories registered, and
    // a new one is built on each call.
    return DispatchingAndroidInjector_Factory.newInstance(
        Collections.<Class<?>, Provider<
            AndroidInjector.Factory<?>>>emptyMap(), Collections.<String, Provider<
            AndroidInjector.Factory<?>>>emptyMap());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final CoreModule coreModuleParam) {
    // DoubleCheck memoizes: the first get() creates the instance and later calls return it, so
    // inject() and getCoreWorkerFactory() share one factory.
    this.coreWorkerFactoryProvider = DoubleCheck.provider(CoreWorkerFactory_Factory.create());
    this.provideContextProvider = DoubleCheck.provider(CoreModule_ProvideContextFactory.create(coreModuleParam));
  }

  @Override
  public void inject(PlatformCore core) {
    injectPlatformCore(core);
  }

  @Override
  public Context getContext() {
    return provideContextProvider.get();
  }

  @Override
  public CoreWorkerFactory getCoreWorkerFactory() {
    return coreWorkerFactoryProvider.get();
  }

  private PlatformCore injectPlatformCore(PlatformCore instance) {
    PlatformCore_MembersInjector.injectAppDispatchingAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
    PlatformCore_MembersInjector.injectWorkerFactory(instance, coreWorkerFactoryProvider.get());
    return instance;
  }

  public static final class Builder {
    private CoreModule coreModule;

    private Builder() {
    }

    public Builder coreModule(CoreModule coreModule) {
      this.coreModule = Preconditions.checkNotNull(coreModule);
      return this;
    }

    public CoreComponent build() {
      // Fails with an exception if coreModule() was never called, since the Context provider needs
      // the module.
      Preconditions.checkBuilderRequirement(coreModule, CoreModule.class);
      return new DaggerCoreComponent(coreModule);
    }
  }
}
