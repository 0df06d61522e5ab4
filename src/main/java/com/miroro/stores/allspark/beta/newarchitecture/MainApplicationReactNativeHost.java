/*
 * Configures a React Native host for the new architecture: autolinked packages, the "index" JS
 * entry module, a TurboModule delegate builder, and a JSI package that supplies the Fabric
 * UIManager. The Fabric provider is built only when React Native asks the spec for it. At that
 * point core and app components go into one shared ComponentFactory, and the host's instance
 * manager supplies the view managers.
 */
package com.miroro.stores.allspark.beta.newarchitecture;

import android.app.Application;

import com.facebook.react.PackageList;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactPackageTurboModuleManagerDelegate;
import com.facebook.react.bridge.JSIModulePackage;
import com.facebook.react.bridge.JSIModuleProvider;
import com.facebook.react.bridge.JSIModuleSpec;
import com.facebook.react.bridge.JSIModuleType;
import com.facebook.react.bridge.JavaScriptContextHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.fabric.ComponentFactory;
import com.facebook.react.fabric.CoreComponentsRegistry;
import com.facebook.react.fabric.FabricJSIModuleProvider;
import com.facebook.react.fabric.ReactNativeConfig;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.miroro.stores.allspark.beta.newarchitecture.components.MainComponentsRegistry;
import com.miroro.stores.allspark.beta.newarchitecture.modules.MainApplicationTurboModuleManagerDelegate;

import java.util.ArrayList;
import java.util.List;

public class MainApplicationReactNativeHost extends ReactNativeHost {
  public MainApplicationReactNativeHost(Application application) {
    super(application);
  }

  @Override
  public boolean getUseDeveloperSupport() {
    // Developer support stays off for every build of this host, since the value is fixed rather
    // than tied to a build flag.
    return false;
  }

  @Override
  protected List<ReactPackage> getPackages() {
    @SuppressWarnings("UnnecessaryLocalVariable")
    List<ReactPackage> packages = new PackageList(this).getPackages();
    return packages;
  }

  @Override
  protected String getJSMainModuleName() {
    // Names the JS module the bundle starts from.
    return "index";
  }

  @Override
  protected ReactPackageTurboModuleManagerDelegate.Builder getReactPackageTurboModuleManagerDelegateBuilder() {
    // React Native calls build on this builder with the context and packages to create the
    // delegate that resolves TurboModules.
    return new MainApplicationTurboModuleManagerDelegate.Builder();
  }

  @Override
  protected JSIModulePackage getJSIModulePackage() {
    // The package returns exactly one spec, which registers Fabric as the UIManager JSI module.
    return new JSIModulePackage() {
      @Override
      public List<JSIModuleSpec> getJSIModules(
              final ReactApplicationContext reactApplicationContext,
              final JavaScriptContextHolder jsContext) {
        final List<JSIModuleSpec> specs = new ArrayList<>();

        specs.add(
                new JSIModuleSpec() {
                    @Override
                    public JSIModuleType getJSIModuleType() {
                    return JSIModuleType.UIManager;
                    }

                    @Override
                    public JSIModuleProvider<UIManager> getJSIModuleProvider() {
                    final ComponentFactory componentFactory = new ComponentFactory();

                    // Core components are registered first and the app's own after, both into the
                    // same factory, so Fabric can resolve either set.
                    CoreComponentsRegistry.register(componentFactory);
                    MainComponentsRegistry.register(componentFactory);

                    // This is the host's own instance manager, fetched when the provider is
                    // requested rather than when the package is created.
                    final ReactInstanceManager reactInstanceManager = getReactInstanceManager();

                    ViewManagerRegistry viewManagerRegistry =
                            new ViewManagerRegistry(
                                    reactInstanceManager.getOrCreateViewManagers(reactApplicationContext));

                    // Fabric gets the shared component factory, the default native config and the
                    // view managers created for this context.
                    return new FabricJSIModuleProvider(
                            reactApplicationContext,
                            componentFactory,
                            ReactNativeConfig.DEFAULT_CONFIG,
                            viewManagerRegistry);
                    }
                });
        return specs;
      }
    };
  }
}
