/*
 * Base class for the application that creates the app-wide Hilt component on demand and injects
 * the application's members once, during onCreate. The component manager holds a supplier that
 * builds the singleton component with the application as its context module. generatedComponent
 * hands that component out, and hiltInternalInject casts it to the generated injector to fill in
 * MainApplication.
 */
package com.miroro.squiggly;

import com.miroro.ssmp.platform.core.PlatformCoreApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainApplication extends PlatformCoreApplication implements GeneratedComponentManager {
  // Set to true the first time hiltInternalInject runs, so that members are injected only once.
  private boolean injected = false;

  /**
   * The manager calls this supplier when a component is first requested, so constructing the
   * application builds nothing yet.
   */
  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerMainApplication_HiltComponents_SingletonC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_MainApplication.this))
              .build();
        }
      });

  public GeneratedComponentManager componentManager() {
    return applicationComponentManager();
  }

  /**
   * Gets the component managing component generation for this class.
   */
  public final ApplicationComponentManager applicationComponentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return applicationComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate so that injected members are already set when the
    // parent class's onCreate code executes.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((MainApplication_GeneratedInjector) generatedComponent()).injectMainApplication(UnsafeCasts.<MainApplication>unsafeCast(this));
    }
  }
}
