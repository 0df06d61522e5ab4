/*
 * Declares the app's tree of Hilt components as abstract classes. Each component is paired with a
 * Builder interface and a small module interface that exposes that Builder as the generic builder
 * type. The builders each component returns show the tree: SingletonC gives the retained-activity
 * and service builders, ActivityRetainedC gives the activity builder, ActivityC gives the
 * fragment, view and view-model builders, and FragmentC gives the view-with-fragment builder. Each
 * component also implements the injector and entry-point interfaces of the classes it serves, so a
 * caller gets its dependencies by casting the component to that interface.
 */
package com.miroro.squiggly;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint;
import com.miroro.calling.libs.eventmanager.api.di.EventTrackerEntryPoint;
import com.miroro.calling.libs.pulse.api.di.PulseTrackerEntryPoint;
import com.miroro.sumo.fcm.SumoFirebaseMessagingService_GeneratedInjector;
import com.miroro.sumo.mqtt.receiver.SumoMqttMessagingReceiver_GeneratedInjector;
import com.miroro.sumo.sumo2_android_sdk.HiltWrapper_Sumo_SumoEntryPoint;
import com.miroro.sumo.sumo2_android_sdk.SumoAppObserver;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

public final class MainApplication_HiltComponents {
  private MainApplication_HiltComponents() {
  }

  /**
   * Component for services. It implements the Firebase messaging service injector, so that service
   * is injected from here, and its Builder must be given the Service before build.
   */
  public static abstract class ServiceC implements SumoFirebaseMessagingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    interface Builder extends ServiceComponentBuilder {
      @Override
      ServiceComponent build();

      @Override
      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * Leaf component for views attached to a fragment. It is built from a View and exposes nothing
   * of its own.
   */
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * Exposes ViewWithFragmentC.Builder as the generic builder type that FragmentC returns from
   * viewWithFragmentComponentBuilder.
   */
  interface ViewWithFragmentCBuilderModule {
    ViewWithFragmentComponentBuilder
        bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Component for fragments, built from a Fragment. It supplies the view-model factory helper and
   * the builder for its child view components.
   */
  public static abstract class FragmentC implements FragmentComponent,
      GeneratedComponent {
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    interface Builder extends FragmentComponentBuilder {
      FragmentComponent build();

      FragmentComponentBuilder fragment(Fragment fragment);
    }
  }

  interface FragmentCBuilderModule {
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Component for views not tied to a fragment, reached through ActivityC.viewComponentBuilder.
   */
  public static abstract class ViewC implements ViewComponent,
      GeneratedComponent {
    interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      ViewComponentBuilder view(View view);
    }
  }

  interface ViewCBuilderModule {
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Component for view models. Its Builder takes a SavedStateHandle and a ViewModelLifecycle
   * before build, and it returns two untyped Maps of view-model bindings, one plain and one
   * assisted.
   */
  public static abstract class ViewModelC implements ViewModelComponent,
      GeneratedComponent {
    public abstract Map getHiltViewModelAssistedMap();

    public abstract Map getHiltViewModelMap();

    interface Builder extends ViewModelComponentBuilder {
      ViewModelComponent build();

      ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

      ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle);
    }
  }

  interface ViewModelCBuilderModule {
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Component for activities, built from an Activity. Besides the child builders, it returns the
   * factory helper and an untyped Set of view-model keys.
   */
  public static abstract class ActivityC implements ActivityComponent,
      GeneratedComponent {
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    public abstract Set getViewModelKeys();

    public abstract ViewComponentBuilder viewComponentBuilder();

    interface Builder extends ActivityComponentBuilder {
      ActivityComponentBuilder activity(Activity activity);

      ActivityComponent build();
    }
  }

  interface ActivityCBuilderModule {
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Component kept across activity instances. Its Builder takes a SavedStateHandleHolder, and the
   * component exposes both the activity builder and its own lifecycle object.
   */
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      GeneratedComponent {
    public abstract ActivityComponentBuilder activityComponentBuilder();

    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    interface Builder extends ActivityRetainedComponentBuilder {
      ActivityRetainedComponent build();

      ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder);
    }
  }

  interface ActivityRetainedCBuilderModule {
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Declared after ActivityRetainedC but serves ServiceC, mapping its Builder to the type that
   * SingletonC.serviceComponentBuilder returns.
   */
  interface ServiceCBuilderModule {
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root, app-wide component. It implements the MainApplication injector that Hilt_MainApplication
   * casts to, the MQTT receiver injector and several entry points, so each of those callers reads
   * singleton bindings by casting this component.
   */
  public static abstract class SingletonC implements CallAudioRouteEntryPoint,
      EventTrackerEntryPoint,
      PulseTrackerEntryPoint,
      MainApplication_GeneratedInjector,
      SumoMqttMessagingReceiver_GeneratedInjector,
      HiltWrapper_Sumo_SumoEntryPoint,
      SumoAppObserver.SumoEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
    public abstract Set<Boolean> getDisableFragmentGetContextFix();

    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * Overrides the entry-point method from ServiceComponentManager, which is how a service
     * obtains the builder for its ServiceC.
     */
    @Override
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }
}
