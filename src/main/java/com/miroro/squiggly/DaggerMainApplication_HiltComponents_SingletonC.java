/*
 * Builds the application's dependency graph and the narrower component scopes that hang off it. A
 * Builder gathers module instances, and SingletonCImpl turns them into application-wide bindings.
 * Builder/implementation pairs then create the retained-activity, activity, view-model, fragment,
 * view and service components, and each one holds references to its ancestors so it can reach
 * singleton bindings. Scoped bindings sit behind DoubleCheck-wrapped SwitchingProvider objects,
 * which map an integer id to one construction expression and build each object at most once, on
 * the first get(). Unscoped bindings are private factory methods that build new objects on every
 * call while pulling shared pieces from those cached providers. The injection methods fill the
 * MQTT receiver and the Firebase messaging service with a freshly built notification processor and
 * the singleton event flows.
 */
package com.miroro.squiggly;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.media.AudioManager;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.apollographql.apollo.ApolloClient;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.miroro.calling.libs.audio.di.AudioModule;
import com.miroro.calling.libs.audio.di.AudioModule_ProvideAudioManagerFactory;
import com.miroro.calling.libs.audio.di.AudioModule_ProvideCallAudioRouteManagerFactory;
import com.miroro.calling.libs.audio.manager.CallAudioRouteManager;
import com.miroro.calling.libs.eventmanager.WalmartEventHelper;
import com.miroro.calling.libs.eventmanager.api.WalmartEventApiService;
import com.miroro.calling.libs.eventmanager.api.di.WalmartEventModule;
import com.miroro.calling.libs.eventmanager.api.di.WalmartEventModule_ProvideEventApiServiceFactory;
import com.miroro.calling.libs.eventmanager.api.repo.WalmartEventRepository;
import com.miroro.calling.libs.eventmanager.api.usecase.TrackEventUseCase;
import com.miroro.calling.libs.network.di.ApiModule;
import com.miroro.calling.libs.network.di.ApiModule_ProvideGsonConverterFactoryFactory;
import com.miroro.calling.libs.network.di.ApiModule_ProvideOkHttpClientFactory;
import com.miroro.calling.libs.network.di.ApiModule_ProvidesWalmartEventRetrofitFactory;
import com.miroro.calling.libs.network.interceptor.ApiHeaderInterceptor;
import com.miroro.calling.libs.pulse.PulseEventHelper;
import com.miroro.calling.libs.pulse.api.PulseEventApiService;
import com.miroro.calling.libs.pulse.api.di.PulseEventModule;
import com.miroro.calling.libs.pulse.api.di.PulseEventModule_ProvideEventApiServiceFactory;
import com.miroro.calling.libs.pulse.api.repo.PulseEventRepository;
import com.miroro.calling.libs.pulse.api.usecase.TrackPulseEventUseCase;
import com.miroro.store.sumomqttclient.SumoMQTTServiceClient;
import com.miroro.sumo.common.configs.ConfigUseCase;
import com.miroro.sumo.deviceconfig.DeviceConfig;
import com.miroro.sumo.fcm.SumoFirebaseMessagingImpl;
import com.miroro.sumo.fcm.SumoFirebaseMessagingService;
import com.miroro.sumo.fcm.SumoFirebaseMessagingService_MembersInjector;
import com.miroro.sumo.fcm.di.HiltWrapper_BinderModule;
import com.miroro.sumo.fcm.di.ProviderModule;
import com.miroro.sumo.fcm.di.ProviderModule_ProvideFirebaseMessagingFactory;
import com.miroro.sumo.fcm.di.ProviderModule_ProvideMessageReceivedEventFactory;
import com.miroro.sumo.fcm.di.ProviderModule_ProvideNewTokenEventFactory;
import com.miroro.sumo.logging.structured_logging_assistant.Configuration;
import com.miroro.sumo.messaging.badge.SumoNotificationManager;
import com.miroro.sumo.messaging.composers.MessageEventComposer;
import com.miroro.sumo.messaging.composers.SumoNotificationComposer;
import com.miroro.sumo.messaging.composers.SumoNotificationPreComposer;
import com.miroro.sumo.messaging.data.SumoVoipReceiverDataSource;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideAckMessageServiceFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideMessageEventComposerFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideNotificationManagerFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory;
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory;
import com.miroro.sumo.messaging.events.SumoNotificationEventBus;
import com.miroro.sumo.messaging.intent.IntentBuilder;
import com.miroro.sumo.messaging.parsers.SumoRemoteMessageParser;
import com.miroro.sumo.messaging.presenters.SumoNotificationBackgroundPresenter;
import com.miroro.sumo.messaging.presenters.SumoNotificationContentAvailablePresenter;
import com.miroro.sumo.messaging.presenters.SumoNotificationForegroundPresenter;
import com.miroro.sumo.messaging.presenters.SumoNotificationPresenter;
import com.miroro.sumo.messaging.presenters.SumoNotificationVoipPresenter;
import com.miroro.sumo.messaging.processors.AcknowledgeNotification;
import com.miroro.sumo.messaging.processors.SumoNotificationProcessor;
import com.miroro.sumo.messaging.repo.AckMessageRepository;
import com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepository;
import com.miroro.sumo.messaging.repo.SumoNotificationMessageRepository;
import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepositoryImpl;
import com.miroro.sumo.messaging.service.SumoNotificationCategoryUseCase;
import com.miroro.sumo.messaging.service.SumoNotificationMessageUseCase;
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase;
import com.miroro.sumo.messaging.util.Helpers;
import com.miroro.sumo.mqtt.SumoMqttMessagingImpl;
import com.miroro.sumo.mqtt.di.SumoMqttProviderModule;
import com.miroro.sumo.mqtt.di.SumoMqttProviderModule_ProvideMessageReceivedEventFactory;
import com.miroro.sumo.mqtt.di.SumoMqttProviderModule_ProvideMqttTokenEventFactory;
import com.miroro.sumo.mqtt.di.SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory;
import com.miroro.sumo.mqtt.receiver.SumoMqttMessagingReceiver;
import com.miroro.sumo.mqtt.receiver.SumoMqttMessagingReceiver_MembersInjector;
import com.miroro.sumo.profile_service.ProfileService;
import com.miroro.sumo.profile_service.data.ProfileCache;
import com.miroro.sumo.profile_service.di.ProfileServiceProviderModule;
import com.miroro.sumo.profile_service.di.ProfileServiceProviderModule_ProvideApolloClientFactory;
import com.miroro.sumo.profile_service.di.ProfileServiceProviderModule_ProvideProfileCacheFactory;
import com.miroro.sumo.registration_repository.RegistrationRepositoryImpl;
import com.miroro.sumo.registration_repository.TagsRepositoryImpl;
import com.miroro.sumo.registration_repository.UnregisterRepositoryImpl;
import com.miroro.sumo.registration_repository.ViewUserProfileImpl;
import com.miroro.sumo.registration_repository.VoipRepositoryImpl;
import com.miroro.sumo.registration_repository.di.HiltWrapper_RegistrationBindModule;
import com.miroro.sumo.registration_repository.di.RegisterProviderModule;
import com.miroro.sumo.registration_repository.di.RegisterProviderModule_ProvideCoroutineDispatcherFactory;
import com.miroro.sumo.remoteconfig.RemoteConfigClient;
import com.miroro.sumo.sumo2_android_sdk.DeviceHelper;
import com.miroro.sumo.sumo2_android_sdk.LocalNotification;
import com.miroro.sumo.sumo2_android_sdk.MessageReceivedLogger;
import com.miroro.sumo.sumo2_android_sdk.ProfileRetrieval;
import com.miroro.sumo.sumo2_android_sdk.SumoNotificationManagerUseCase;
import com.miroro.sumo.sumo2_android_sdk.SumoRegistration;
import com.miroro.sumo.sumo2_android_sdk.SumoUnregister;
import com.miroro.sumo.sumo2_android_sdk.SumoVoip;
import com.miroro.sumo.sumo2_android_sdk.TagAddition;
import com.miroro.sumo.sumo2_android_sdk.TagRemoval;
import com.miroro.sumo.sumo2_android_sdk.TagRetrieval;
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule;
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule_ProvideCoroutineScopeFactory;
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule_ProvideDeviceConfigFactory;
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule_ProvideRemoteConfigClientFactory;
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule_ProvideSLAConfigurationFactory;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableSharedFlow;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Root entry point for the graph. The private constructor below means callers reach the root only
 * through builder(), and the real component is the nested SingletonCImpl that build() returns.
 */
public final class DaggerMainApplication_HiltComponents_SingletonC {
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns an independent Builder. Building twice therefore yields two separate
   * singleton graphs, and each graph has its own cached instances of every scoped binding.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds optional module instances until build(). Only applicationContextModule must be supplied;
   * every other stored module has a default that build() creates when the field is still null.
   */
  public static final class Builder {
    private ApiModule apiModule;

    private ApplicationContextModule applicationContextModule;

    private AudioModule audioModule;

    private ProfileServiceProviderModule profileServiceProviderModule;

    private ProviderModule providerModule;

    private PulseEventModule pulseEventModule;

    private RegisterProviderModule registerProviderModule;

    private SumoMqttProviderModule sumoMqttProviderModule;

    private SumoNotificationProviderModule sumoNotificationProviderModule;

    private SumoProviderModule sumoProviderModule;

    private WalmartEventModule walmartEventModule;

    private Builder() {
    }

    /**
     * Setters reject null through Preconditions.checkNotNull, which throws NullPointerException,
     * and return this for chaining. Calling a setter twice keeps only the last module passed.
     */
    public Builder apiModule(ApiModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder audioModule(AudioModule audioModule) {
      this.audioModule = Preconditions.checkNotNull(audioModule);
      return this;
    }

    /**
     * Deprecated variant: the argument is null-checked and then dropped. No field stores it, so
     * build() never sees it and calling this leaves the graph unchanged.
     */
    @Deprecated
    public Builder hiltWrapper_BinderModule(HiltWrapper_BinderModule hiltWrapper_BinderModule) {
      Preconditions.checkNotNull(hiltWrapper_BinderModule);
      return this;
    }

    /**
     * Overload for the MQTT package's module that shares the simple name HiltWrapper_BinderModule,
     * hence the fully qualified parameter type. Like the overload above, it only null-checks its
     * argument and discards it.
     */
    @Deprecated
    public Builder hiltWrapper_BinderModule(
        com.miroro.sumo.mqtt.di.HiltWrapper_BinderModule hiltWrapper_BinderModule) {
      Preconditions.checkNotNull(hiltWrapper_BinderModule);
      return this;
    }

    /**
     * Same pattern as the other deprecated setters: the module is checked for null and not kept,
     * so it has no effect on what build() produces.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule fragmentGetContextFixModule) {
      Preconditions.checkNotNull(fragmentGetContextFixModule);
      return this;
    }

    /**
     * Checked for null and discarded like the other deprecated setters; the registration bindings
     * come from elsewhere in the graph, not from an instance passed here.
     */
    @Deprecated
    public Builder hiltWrapper_RegistrationBindModule(
        HiltWrapper_RegistrationBindModule hiltWrapper_RegistrationBindModule) {
      Preconditions.checkNotNull(hiltWrapper_RegistrationBindModule);
      return this;
    }

    public Builder profileServiceProviderModule(
        ProfileServiceProviderModule profileServiceProviderModule) {
      this.profileServiceProviderModule = Preconditions.checkNotNull(profileServiceProviderModule);
      return this;
    }

    public Builder providerModule(ProviderModule providerModule) {
      this.providerModule = Preconditions.checkNotNull(providerModule);
      return this;
    }

    public Builder pulseEventModule(PulseEventModule pulseEventModule) {
      this.pulseEventModule = Preconditions.checkNotNull(pulseEventModule);
      return this;
    }

    public Builder registerProviderModule(RegisterProviderModule registerProviderModule) {
      this.registerProviderModule = Preconditions.checkNotNull(registerProviderModule);
      return this;
    }

    public Builder sumoMqttProviderModule(SumoMqttProviderModule sumoMqttProviderModule) {
      this.sumoMqttProviderModule = Preconditions.checkNotNull(sumoMqttProviderModule);
      return this;
    }

    public Builder sumoNotificationProviderModule(
        SumoNotificationProviderModule sumoNotificationProviderModule) {
      this.sumoNotificationProviderModule = Preconditions.checkNotNull(sumoNotificationProviderModule);
      return this;
    }

    public Builder sumoProviderModule(SumoProviderModule sumoProviderModule) {
      this.sumoProviderModule = Preconditions.checkNotNull(sumoProviderModule);
      return this;
    }

    public Builder walmartEventModule(WalmartEventModule walmartEventModule) {
      this.walmartEventModule = Preconditions.checkNotNull(walmartEventModule);
      return this;
    }

    /**
     * Replaces each module left unset with a default created by its no-argument constructor.
     * applicationContextModule is the one exception: it has no default, because every Context in
     * the graph is read from it. For example, builder().applicationContextModule(m).build() gives
     * a component in which the other ten modules are all fresh defaults.
     */
    public MainApplication_HiltComponents.SingletonC build() {
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called. The check sits between the defaulting steps, so a missing context module fails the
      // build before any component exists.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (audioModule == null) {
        this.audioModule = new AudioModule();
      }
      if (profileServiceProviderModule == null) {
        this.profileServiceProviderModule = new ProfileServiceProviderModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      if (pulseEventModule == null) {
        this.pulseEventModule = new PulseEventModule();
      }
      if (registerProviderModule == null) {
        this.registerProviderModule = new RegisterProviderModule();
      }
      if (sumoMqttProviderModule == null) {
        this.sumoMqttProviderModule = new SumoMqttProviderModule();
      }
      if (sumoNotificationProviderModule == null) {
        this.sumoNotificationProviderModule = new SumoNotificationProviderModule();
      }
      if (sumoProviderModule == null) {
        this.sumoProviderModule = new SumoProviderModule();
      }
      if (walmartEventModule == null) {
        this.walmartEventModule = new WalmartEventModule();
      }
      // Hands the exact module instances to the component, which keeps them for its whole life.
      // The builder keeps its fields afterwards, so calling build() again reuses the same modules
      // but makes a new component with fresh caches.
      return new SingletonCImpl(apiModule, applicationContextModule, audioModule, profileServiceProviderModule, providerModule, pulseEventModule, registerProviderModule, sumoMqttProviderModule, sumoNotificationProviderModule, sumoProviderModule, walmartEventModule);
    }
  }

  /**
   * Application-wide component. It holds the modules, one memoizing provider field per scoped
   * binding, and private factory methods for unscoped bindings, and its public overrides are the
   * accessors that the rest of the app calls.
   */
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    private final AudioModule audioModule;

    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference that is passed to every SwitchingProvider and child builder. They read this
     * component's fields through it when they resolve dependencies.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields like this one stay null until initialize() assigns them during construction.
     * SwitchingProvider.get() reads them at call time, so no get() may run before the constructor
     * returns.
     */
    private Provider<AudioManager> provideAudioManagerProvider;

    /**
     * Cached route manager (id 0), built from the cached AudioManager (id 1). Both live for as
     * long as this component does.
     */
    private Provider<CallAudioRouteManager> provideCallAudioRouteManagerProvider;

    private final WalmartEventModule walmartEventModule;

    private final ApiModule apiModule;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<GsonConverterFactory> provideGsonConverterFactoryProvider;

    /**
     * Cached Retrofit (id 4). Both the event API service (id 3) and the Pulse API service (id 8)
     * are created from this one instance.
     */
    private Provider<Retrofit> providesWalmartEventRetrofitProvider;

    private Provider<WalmartEventApiService> provideEventApiServiceProvider;

    private Provider<WalmartEventHelper> walmartEventHelperProvider;

    private final PulseEventModule pulseEventModule;

    /**
     * Pulse API service provider (id 8). The suffix 2 separates it from
     * provideEventApiServiceProvider above, which produces a different service type.
     */
    private Provider<PulseEventApiService> provideEventApiServiceProvider2;

    private Provider<PulseEventHelper> pulseEventHelperProvider;

    private Provider<SumoNotificationMessageRepository> provideSumoNotificationMessageRepositoryProvider;

    /**
     * The five notification flows share the raw type MutableSharedFlow and differ only by field
     * and id: 11 background, 12 foreground, 13 content-available, 14 tapped action, 15 VoIP. The
     * compiler cannot tell them apart, so a swapped field or id would go unnoticed.
     */
    private Provider<MutableSharedFlow> provideBackgroundNotificationsEventProvider;

    private Provider<MutableSharedFlow> provideForegroundNotificationsEventProvider;

    private Provider<MutableSharedFlow> provideContentAvailableNotificationsEventProvider;

    private Provider<MutableSharedFlow> provideTappedActionNotificationsEventProvider;

    private Provider<MutableSharedFlow> provideVoipNotificationsEventProvider;

    /**
     * Cached event bus (id 10) that wraps the five flows above. The pre-composer and the
     * foreground, content-available and VoIP presenters all receive this same instance.
     */
    private Provider<SumoNotificationEventBus> sumoNotificationEventBusProvider;

    private Provider<AckMessageRepository> provideAckMessageServiceProvider;

    /**
     * Dispatcher (id 17), supplied by the registration module but shared widely. The repositories,
     * acknowledgement handlers, registration object and MQTT messaging object all get this one
     * instance.
     */
    private Provider<CoroutineDispatcher> provideCoroutineDispatcherProvider;

    /**
     * Message-received flow from the MQTT module (id 18). It is not interchangeable with
     * provideMessageReceivedEventProvider2 (id 28), which comes from the Firebase ProviderModule,
     * even though the two have the same raw type.
     */
    private Provider<MutableSharedFlow> provideMessageReceivedEventProvider;

    private final ProfileServiceProviderModule profileServiceProviderModule;

    private Provider<ApolloClient> provideApolloClientProvider;

    /**
     * Cached config use case (id 21), built over the remote config client (id 22). The Apollo
     * client, the profile cache and the public config accessor all share it.
     */
    private Provider<ConfigUseCase> configUseCaseProvider;

    private Provider<RemoteConfigClient> provideRemoteConfigClientProvider;

    private Provider<ProfileCache> provideProfileCacheProvider;

    private Provider<DeviceConfig> provideDeviceConfigProvider;

    private final ProviderModule providerModule;

    /**
     * Firebase new-token flow (id 27). The same instance goes to SumoFirebaseMessagingImpl and is
     * injected into every SumoFirebaseMessagingService.
     */
    private Provider<MutableSharedFlow> provideNewTokenEventProvider;

    /**
     * Firebase message-received flow (id 28), shared by SumoFirebaseMessagingImpl and each
     * injected SumoFirebaseMessagingService in the same way as the token flow.
     */
    private Provider<MutableSharedFlow> provideMessageReceivedEventProvider2;

    private Provider<SumoFirebaseMessagingImpl> sumoFirebaseMessagingImplProvider;

    private final SumoMqttProviderModule sumoMqttProviderModule;

    private Provider<MutableSharedFlow> provideMqttTokenEventProvider;

    private final SumoProviderModule sumoProviderModule;

    /**
     * Cached coroutine scope (id 31), shared by SumoRegistration (id 19) and SumoMqttMessagingImpl
     * (id 29).
     */
    private Provider<CoroutineScope> provideCoroutineScopeProvider;

    private Provider<SumoMqttMessagingImpl> sumoMqttMessagingImplProvider;

    /**
     * Cached DeviceHelper (id 24), which combines device config with the single Firebase and MQTT
     * messaging objects. Registration, unregistration and VoIP all hold this one helper.
     */
    private Provider<DeviceHelper> deviceHelperProvider;

    private final SumoNotificationProviderModule sumoNotificationProviderModule;

    private final RegisterProviderModule registerProviderModule;

    private Provider<SumoRegistration> sumoRegistrationProvider;

    private Provider<SumoUnregister> sumoUnregisterProvider;

    private Provider<SumoVoip> sumoVoipProvider;

    private Provider<SumoNotificationCategoryRepository> provideSumoNotificationCategoryRepositoryProvider;

    /**
     * Stores every module before calling initialize(). SwitchingProvider reads the modules from
     * these fields rather than from the parameters, so they must be set before any provider's
     * get() runs, and nothing calls get() during construction.
     */
    private SingletonCImpl(ApiModule apiModuleParam, ApplicationContextModule applicationContextModuleParam,
        AudioModule audioModuleParam, ProfileServiceProviderModule profileServiceProviderModuleParam,
        ProviderModule providerModuleParam, PulseEventModule pulseEventModuleParam,
        RegisterProviderModule registerProviderModuleParam,
        SumoMqttProviderModule sumoMqttProviderModuleParam,
        SumoNotificationProviderModule sumoNotificationProviderModuleParam,
        SumoProviderModule sumoProviderModuleParam, WalmartEventModule walmartEventModuleParam) {
      this.audioModule = audioModuleParam;
      this.applicationContextModule = applicationContextModuleParam;
      this.walmartEventModule = walmartEventModuleParam;
      this.apiModule = apiModuleParam;
      this.pulseEventModule = pulseEventModuleParam;
      this.profileServiceProviderModule = profileServiceProviderModuleParam;
      this.providerModule = providerModuleParam;
      this.sumoMqttProviderModule = sumoMqttProviderModuleParam;
      this.sumoProviderModule = sumoProviderModuleParam;
      this.sumoNotificationProviderModule = sumoNotificationProviderModuleParam;
      this.registerProviderModule = registerProviderModuleParam;
      initialize(apiModuleParam, applicationContextModuleParam, audioModuleParam, profileServiceProviderModuleParam, providerModuleParam, pulseEventModuleParam, registerProviderModuleParam, sumoMqttProviderModuleParam, sumoNotificationProviderModuleParam, sumoProviderModuleParam, walmartEventModuleParam);

    }

    /**
     * Unscoped: each call builds a new repository around the application Context and the cached
     * event API service. Only the service and its HTTP stack beneath it are shared.
     */
    private WalmartEventRepository walmartEventRepository() {
      return new WalmartEventRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideEventApiServiceProvider.get());
    }

    /**
     * Called only from SwitchingProvider case 2. Because that provider caches its result, this use
     * case and its repository are built once per component.
     */
    private TrackEventUseCase trackEventUseCase() {
      return new TrackEventUseCase(walmartEventRepository());
    }

    /**
     * Unscoped like the event repository above. It pairs the Context with the cached Pulse API
     * service (id 8).
     */
    private PulseEventRepository pulseEventRepository() {
      return new PulseEventRepository(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideEventApiServiceProvider2.get());
    }

    /**
     * Reached only from SwitchingProvider case 7, which is cached, so in practice it runs once per
     * component.
     */
    private TrackPulseEventUseCase trackPulseEventUseCase() {
      return new TrackPulseEventUseCase(pulseEventRepository());
    }

    /**
     * Asks the notification module on every call and caches nothing. Callers include the parser,
     * the background presenter, LocalNotification and SumoNotificationManager, and each gets
     * whatever the module returns for that call.
     */
    private NotificationManagerCompat notificationManagerCompat() {
      return SumoNotificationProviderModule_ProvideNotificationManagerCompatFactory.provideNotificationManagerCompat(sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Wraps the cached message repository (id 9) in a new use case on each call, so every parser
     * shares one repository.
     */
    private SumoNotificationMessageUseCase sumoNotificationMessageUseCase() {
      return new SumoNotificationMessageUseCase(provideSumoNotificationMessageRepositoryProvider.get());
    }

    /**
     * Assembles a parser from a new Helpers, a notification manager from the module, and fresh
     * category and message use cases. Those use cases sit over the singleton repositories (ids 34
     * and 9), so parsed state that lives in the repositories is shared across parsers.
     */
    private SumoRemoteMessageParser sumoRemoteMessageParser() {
      return new SumoRemoteMessageParser(new Helpers(), notificationManagerCompat(), sumoNotificationCategoryUseCase(), sumoNotificationMessageUseCase());
    }

    private IntentBuilder intentBuilder() {
      return new IntentBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * The builder binding is unscoped, so each composer asks the module again and nothing is
     * reused here. Whether the module returns distinct builders is decided in the module.
     */
    private NotificationCompat.Builder notificationCompatBuilder() {
      return SumoNotificationProviderModule_ProvideNotificationCompatBuilderFactory.provideNotificationCompatBuilder(sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Combines a new IntentBuilder with a builder from the module. It is used both by the
     * notification processor and by the public localNotification() accessor.
     */
    private SumoNotificationComposer sumoNotificationComposer() {
      return new SumoNotificationComposer(intentBuilder(), notificationCompatBuilder());
    }

    /**
     * New pre-composer on each call, always over the one cached event bus (id 10).
     */
    private SumoNotificationPreComposer sumoNotificationPreComposer() {
      return new SumoNotificationPreComposer(sumoNotificationEventBusProvider.get());
    }

    private MessageEventComposer messageEventComposer() {
      return SumoNotificationProviderModule_ProvideMessageEventComposerFactory.provideMessageEventComposer(sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * New acknowledgement handler on each call. sumoNotificationPresenter() triggers four of these
     * calls, one for each of the background, foreground, content-available and VoIP presenters,
     * giving four instances that share the cached ack repository (id 16) and dispatcher (id 17).
     */
    private AcknowledgeNotification acknowledgeNotification() {
      return new AcknowledgeNotification(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), messageEventComposer(), provideAckMessageServiceProvider.get(), provideCoroutineDispatcherProvider.get());
    }

    /**
     * The background presenter takes a notification manager from the module instead of the event
     * bus, unlike the other three presenters.
     */
    private SumoNotificationBackgroundPresenter sumoNotificationBackgroundPresenter() {
      return new SumoNotificationBackgroundPresenter(notificationManagerCompat(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), acknowledgeNotification());
    }

    private SumoNotificationForegroundPresenter sumoNotificationForegroundPresenter() {
      return new SumoNotificationForegroundPresenter(sumoNotificationEventBusProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), acknowledgeNotification());
    }

    private SumoNotificationContentAvailablePresenter sumoNotificationContentAvailablePresenter() {
      return new SumoNotificationContentAvailablePresenter(sumoNotificationEventBusProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), acknowledgeNotification());
    }

    /**
     * The VoIP presenter additionally gets a new receiver use case, built through the data-source,
     * repository and use-case chain further below.
     */
    private SumoNotificationVoipPresenter sumoNotificationVoipPresenter() {
      return new SumoNotificationVoipPresenter(sumoNotificationEventBusProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), acknowledgeNotification(), sumoVoipReceiverUseCase());
    }

    /**
     * Aggregates the four presenters and builds each of them anew. A single call therefore creates
     * four presenters and four acknowledgement handlers.
     */
    private SumoNotificationPresenter sumoNotificationPresenter() {
      return new SumoNotificationPresenter(sumoNotificationBackgroundPresenter(), sumoNotificationForegroundPresenter(), sumoNotificationContentAvailablePresenter(), sumoNotificationVoipPresenter());
    }

    /**
     * Rebuilds the whole notification pipeline on every call: parser, composer, pre-composer and
     * the four-way presenter. The MQTT receiver injection and the Firebase service injection each
     * call this, so every injected object gets its own processor while all of them share the
     * singleton bus, flows, repositories and dispatcher.
     */
    private SumoNotificationProcessor sumoNotificationProcessor() {
      return new SumoNotificationProcessor(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sumoRemoteMessageParser(), sumoNotificationComposer(), sumoNotificationPreComposer(), sumoNotificationPresenter());
    }

    /**
     * New ProfileService on each call, sharing the cached Apollo client (id 20) and profile cache
     * (id 23). The five repository factories below each call this once.
     */
    private ProfileService profileService() {
      return new ProfileService(provideApolloClientProvider.get(), provideProfileCacheProvider.get());
    }

    /**
     * This factory and the four repository factories after it follow one pattern: a new
     * ProfileService plus the shared dispatcher (id 17). Each repository therefore has its own
     * service object over the same network client and cache.
     */
    private RegistrationRepositoryImpl registrationRepositoryImpl() {
      return new RegistrationRepositoryImpl(profileService(), provideCoroutineDispatcherProvider.get());
    }

    /**
     * Called only from SwitchingProvider case 29. That case is cached, so one service client is
     * created per component.
     */
    private SumoMQTTServiceClient sumoMQTTServiceClient() {
      return SumoMqttProviderModule_ProvideSumoMqttServiceClientFactory.provideSumoMqttServiceClient(sumoMqttProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private UnregisterRepositoryImpl unregisterRepositoryImpl() {
      return new UnregisterRepositoryImpl(profileService(), provideCoroutineDispatcherProvider.get());
    }

    private TagsRepositoryImpl tagsRepositoryImpl() {
      return new TagsRepositoryImpl(profileService(), provideCoroutineDispatcherProvider.get());
    }

    private VoipRepositoryImpl voipRepositoryImpl() {
      return new VoipRepositoryImpl(profileService(), provideCoroutineDispatcherProvider.get());
    }

    private ViewUserProfileImpl viewUserProfileImpl() {
      return new ViewUserProfileImpl(profileService(), provideCoroutineDispatcherProvider.get());
    }

    /**
     * Platform NotificationManager taken from the module on each call. Only
     * sumoNotificationManager() uses it, together with the compat manager.
     */
    private NotificationManager notificationManager() {
      return SumoNotificationProviderModule_ProvideNotificationManagerFactory.provideNotificationManager(sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Pairs the compat manager and the platform manager in a new object. The public
     * sumoNotificationManagerUseCase() accessor wraps it.
     */
    private SumoNotificationManager sumoNotificationManager() {
      return new SumoNotificationManager(notificationManagerCompat(), notificationManager());
    }

    /**
     * First link of an unscoped chain: this data source feeds the repository below, which feeds
     * sumoVoipReceiverUseCase(). Each use case therefore ends with its own data source.
     */
    private SumoVoipReceiverDataSource sumoVoipReceiverDataSource() {
      return SumoNotificationProviderModule_ProvideSumoVoipReceiverDataSourceFactory.provideSumoVoipReceiverDataSource(sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    private SumoVoipReceiverRepositoryImpl sumoVoipReceiverRepositoryImpl() {
      return SumoNotificationProviderModule_ProvideSumoVoipReceiverRepositoryImplFactory.provideSumoVoipReceiverRepositoryImpl(sumoNotificationProviderModule, sumoVoipReceiverDataSource());
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck.provider, which caches the first result and
     * synchronizes its creation, making every binding here a singleton for this component. Nothing
     * is built during this method; objects appear lazily on the first get(), so the assignment
     * order does not drive construction order. For example, the first getEventTracker() call runs
     * id 2, which needs id 3, which needs id 4, which builds ids 5 and 6; later calls return the
     * cached helper without touching the others.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApiModule apiModuleParam,
        final ApplicationContextModule applicationContextModuleParam,
        final AudioModule audioModuleParam,
        final ProfileServiceProviderModule profileServiceProviderModuleParam,
        final ProviderModule providerModuleParam, final PulseEventModule pulseEventModuleParam,
        final RegisterProviderModule registerProviderModuleParam,
        final SumoMqttProviderModule sumoMqttProviderModuleParam,
        final SumoNotificationProviderModule sumoNotificationProviderModuleParam,
        final SumoProviderModule sumoProviderModuleParam,
        final WalmartEventModule walmartEventModuleParam) {
      // The audio pair is listed before the route manager that depends on it. Because resolution
      // is lazy, the order would still work if it were reversed.
      this.provideAudioManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioManager>(singletonCImpl, 1));
      this.provideCallAudioRouteManagerProvider = DoubleCheck.provider(new SwitchingProvider<CallAudioRouteManager>(singletonCImpl, 0));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideGsonConverterFactoryProvider = DoubleCheck.provider(new SwitchingProvider<GsonConverterFactory>(singletonCImpl, 6));
      this.providesWalmartEventRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.provideEventApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<WalmartEventApiService>(singletonCImpl, 3));
      this.walmartEventHelperProvider = DoubleCheck.provider(new SwitchingProvider<WalmartEventHelper>(singletonCImpl, 2));
      // The Pulse API service resolves the same cached Retrofit as the event service (id 4). Both
      // services therefore share one OkHttpClient with one header interceptor and one Gson
      // converter.
      this.provideEventApiServiceProvider2 = DoubleCheck.provider(new SwitchingProvider<PulseEventApiService>(singletonCImpl, 8));
      this.pulseEventHelperProvider = DoubleCheck.provider(new SwitchingProvider<PulseEventHelper>(singletonCImpl, 7));
      this.provideSumoNotificationMessageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SumoNotificationMessageRepository>(singletonCImpl, 9));
      this.provideBackgroundNotificationsEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 11));
      this.provideForegroundNotificationsEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 12));
      this.provideContentAvailableNotificationsEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 13));
      this.provideTappedActionNotificationsEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 14));
      this.provideVoipNotificationsEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 15));
      // The bus (id 10) follows its five flows (ids 11 to 15). Each flow provider is cached
      // independently, so any code that later fetches a flow by its field gets the same object
      // that the bus holds.
      this.sumoNotificationEventBusProvider = DoubleCheck.provider(new SwitchingProvider<SumoNotificationEventBus>(singletonCImpl, 10));
      this.provideAckMessageServiceProvider = DoubleCheck.provider(new SwitchingProvider<AckMessageRepository>(singletonCImpl, 16));
      this.provideCoroutineDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(singletonCImpl, 17));
      this.provideMessageReceivedEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 18));
      // Config chain: the remote config client (22) feeds ConfigUseCase (21), and both the Apollo
      // client (20) and the profile cache (23) read that single use case.
      this.provideRemoteConfigClientProvider = DoubleCheck.provider(new SwitchingProvider<RemoteConfigClient>(singletonCImpl, 22));
      this.configUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<ConfigUseCase>(singletonCImpl, 21));
      this.provideApolloClientProvider = DoubleCheck.provider(new SwitchingProvider<ApolloClient>(singletonCImpl, 20));
      this.provideProfileCacheProvider = DoubleCheck.provider(new SwitchingProvider<ProfileCache>(singletonCImpl, 23));
      this.provideDeviceConfigProvider = DoubleCheck.provider(new SwitchingProvider<DeviceConfig>(singletonCImpl, 25));
      this.provideNewTokenEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 27));
      this.provideMessageReceivedEventProvider2 = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 28));
      // SumoFirebaseMessagingImpl (id 26) takes flows 27 and 28, which are assigned just above.
      // The same flow objects are injected into the Firebase service in ServiceCImpl.
      this.sumoFirebaseMessagingImplProvider = DoubleCheck.provider(new SwitchingProvider<SumoFirebaseMessagingImpl>(singletonCImpl, 26));
      this.provideMqttTokenEventProvider = DoubleCheck.provider(new SwitchingProvider<MutableSharedFlow>(singletonCImpl, 30));
      this.provideCoroutineScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 31));
      // SumoMqttMessagingImpl (id 29) takes the MQTT token flow (30), the MQTT message flow (18),
      // the scope (31) and the dispatcher (17).
      this.sumoMqttMessagingImplProvider = DoubleCheck.provider(new SwitchingProvider<SumoMqttMessagingImpl>(singletonCImpl, 29));
      // DeviceHelper (id 24) depends on both messaging objects above and on device config (25).
      // The first call to registration, unregistration or VoIP triggers all of them.
      this.deviceHelperProvider = DoubleCheck.provider(new SwitchingProvider<DeviceHelper>(singletonCImpl, 24));
      this.sumoRegistrationProvider = DoubleCheck.provider(new SwitchingProvider<SumoRegistration>(singletonCImpl, 19));
      this.sumoUnregisterProvider = DoubleCheck.provider(new SwitchingProvider<SumoUnregister>(singletonCImpl, 32));
      this.sumoVoipProvider = DoubleCheck.provider(new SwitchingProvider<SumoVoip>(singletonCImpl, 33));
      this.provideSumoNotificationCategoryRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SumoNotificationCategoryRepository>(singletonCImpl, 34));
    }

    /**
     * The body injects nothing into the application object. Callers obtain graph objects through
     * the accessor methods below.
     */
    @Override
    public void injectMainApplication(MainApplication mainApplication) {
    }

    @Override
    public WalmartEventHelper getEventTracker() {
      // Cached provider, so every call on this component returns the same helper instance.
      return walmartEventHelperProvider.get();
    }

    @Override
    public PulseEventHelper getPulseEventTracker() {
      return pulseEventHelperProvider.get();
    }

    /**
     * Returns the single route manager. The AudioManager it wraps is also created once, on the
     * first call here.
     */
    @Override
    public CallAudioRouteManager callAudioRouteManager() {
      return provideCallAudioRouteManagerProvider.get();
    }

    /**
     * Delegates to the private helper below. The helper's return value is discarded because it
     * only mutates the receiver passed in.
     */
    @Override
    public void injectSumoMqttMessagingReceiver(SumoMqttMessagingReceiver sumoMqttMessagingReceiver) {
      injectSumoMqttMessagingReceiver2(sumoMqttMessagingReceiver);
    }

    @Override
    public SumoRegistration sumoRegistration() {
      // Cached: the first call builds SumoRegistration with its repository, DeviceHelper,
      // dispatcher and scope, and later calls return that same object.
      return sumoRegistrationProvider.get();
    }

    @Override
    public SumoUnregister sumoUnRegister() {
      return sumoUnregisterProvider.get();
    }

    @Override
    public ProfileRetrieval profileRetrieval() {
      // Unscoped: each call builds a new ProfileRetrieval over its own view-profile repository and
      // ProfileService.
      return new ProfileRetrieval(viewUserProfileImpl());
    }

    @Override
    public SumoNotificationEventBus getSumoNotificationEventBus() {
      return sumoNotificationEventBusProvider.get();
    }

    @Override
    public LocalNotification localNotification() {
      // New on every call, with its own composer and IntentBuilder. Only objects deeper in the
      // module-provided pieces could be shared.
      return new LocalNotification(sumoNotificationComposer(), notificationManagerCompat());
    }

    @Override
    public SumoNotificationManagerUseCase sumoNotificationManagerUseCase() {
      // New use case, manager and platform managers on each call, so no state is kept between
      // calls at this level.
      return new SumoNotificationManagerUseCase(sumoNotificationManager());
    }

    @Override
    public TagAddition tagAddition() {
      // Each of the three tag accessors builds its own TagsRepositoryImpl and ProfileService.
      // Addition, removal and retrieval share only the Apollo client, the profile cache and the
      // dispatcher.
      return new TagAddition(tagsRepositoryImpl());
    }

    @Override
    public TagRemoval tagRemoval() {
      return new TagRemoval(tagsRepositoryImpl());
    }

    @Override
    public TagRetrieval tagRetrieval() {
      return new TagRetrieval(tagsRepositoryImpl());
    }

    @Override
    public ConfigUseCase sumoSdkConfigUseCase() {
      // Returns the same ConfigUseCase that the Apollo client and the profile cache were built
      // with. Config read here matches what those clients were given.
      return configUseCaseProvider.get();
    }

    @Override
    public Configuration slaConfiguration() {
      // Unscoped: the module is asked on every call, and whether the result is the same object
      // each time is up to the module.
      return SumoProviderModule_ProvideSLAConfigurationFactory.provideSLAConfiguration(sumoProviderModule);
    }

    @Override
    public SumoVoip sumoVoip() {
      // Cached VoIP object (id 33), which shares DeviceHelper with registration and
      // unregistration.
      return sumoVoipProvider.get();
    }

    @Override
    public SumoNotificationCategoryUseCase sumoNotificationCategoryUseCase() {
      // Public accessor that the parser also calls internally. Each result is new but wraps the
      // single cached category repository (id 34).
      return new SumoNotificationCategoryUseCase(provideSumoNotificationCategoryRepositoryProvider.get());
    }

    @Override
    public SumoVoipReceiverUseCase sumoVoipReceiverUseCase() {
      // Builds the data source, repository and use case anew on each call. The VoIP presenter
      // obtains its use case through this same method.
      return SumoNotificationProviderModule_ProvideSumoVoipReceiverUseCaseFactory.provideSumoVoipReceiverUseCase(sumoNotificationProviderModule, sumoVoipReceiverRepositoryImpl());
    }

    @Override
    public MessageReceivedLogger messageReceivedLogger() {
      // New logger on each call, holding the same Firebase and MQTT messaging singletons that
      // DeviceHelper holds.
      return new MessageReceivedLogger(sumoFirebaseMessagingImplProvider.get(), sumoMqttMessagingImplProvider.get());
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so this component contributes no Boolean value to that multibinding.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call starts a new retained-component builder. Every retained component it builds gets
      // its own lifecycle provider.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new service-component builder. Only the Firebase messaging service
      // injection is served through the resulting component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Sets two members through the members injector: a freshly built processor and the MQTT
     * message-received flow (id 18). SumoMqttMessagingImpl (id 29) receives the same flow, so the
     * receiver and the messaging object hold one shared flow instance. Callers may ignore the
     * returned instance.
     */
    @CanIgnoreReturnValue
    private SumoMqttMessagingReceiver injectSumoMqttMessagingReceiver2(
        SumoMqttMessagingReceiver instance) {
      SumoMqttMessagingReceiver_MembersInjector.injectSumoNotificationProcessor(instance, sumoNotificationProcessor());
      SumoMqttMessagingReceiver_MembersInjector.injectMessageReceivedEvent(instance, provideMessageReceivedEventProvider.get());
      return instance;
    }

    /**
     * Single class that serves every singleton binding, with the id choosing the construction
     * branch in get(). It keeps a back-reference to the component and reads its fields at get()
     * time, so dependencies resolve through the component's cached providers rather than being
     * captured early.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed when the provider is created and must match a case below; an unknown id makes get()
       * throw an AssertionError carrying that id.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The casts are unchecked, so correctness rests on each field in initialize() pairing its
        // declared type with the id of the case that builds that type. For example, the
        // CoroutineDispatcher field must use 17, and a mismatch would only fail at run time when
        // the object is used.
        switch (id) {
          case 0: // com.miroro.calling.libs.audio.manager.CallAudioRouteManager 
          // Route manager: built from the audio module and the cached AudioManager. Asking for id
          // 0 first also causes id 1 to be built.
          return (T) AudioModule_ProvideCallAudioRouteManagerFactory.provideCallAudioRouteManager(singletonCImpl.audioModule, singletonCImpl.provideAudioManagerProvider.get());

          case 1: // android.media.AudioManager 
          // AudioManager is obtained through the audio module from the application Context, never
          // from an activity Context.
          return (T) AudioModule_ProvideAudioManagerFactory.provideAudioManager(singletonCImpl.audioModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.miroro.calling.libs.eventmanager.WalmartEventHelper 
          // Event helper: through trackEventUseCase() this pulls in the event repository and, on
          // first use, the API service, Retrofit, HTTP client and converter.
          return (T) new WalmartEventHelper(singletonCImpl.trackEventUseCase());

          case 3: // com.miroro.calling.libs.eventmanager.api.WalmartEventApiService 
          // Event API service created from the cached Retrofit (id 4) by the event module.
          return (T) WalmartEventModule_ProvideEventApiServiceFactory.provideEventApiService(singletonCImpl.walmartEventModule, singletonCImpl.providesWalmartEventRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          // Retrofit from the API module, combining the cached OkHttpClient (5) and Gson converter
          // factory (6). The Pulse and event services both rely on this one instance.
          return (T) ApiModule_ProvidesWalmartEventRetrofitFactory.providesWalmartEventRetrofit(singletonCImpl.apiModule, singletonCImpl.provideOkHttpClientProvider.get(), singletonCImpl.provideGsonConverterFactoryProvider.get());

          case 5: // okhttp3.OkHttpClient 
          // Creates a new ApiHeaderInterceptor whenever this case runs. DoubleCheck runs it only
          // once per component, so the single client carries exactly one interceptor.
          return (T) ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.apiModule, new ApiHeaderInterceptor());

          case 6: // retrofit2.converter.gson.GsonConverterFactory 
          // Converter factory from the API module; it is cached, so the one Retrofit instance uses
          // it.
          return (T) ApiModule_ProvideGsonConverterFactoryFactory.provideGsonConverterFactory(singletonCImpl.apiModule);

          case 7: // com.miroro.calling.libs.pulse.PulseEventHelper 
          // Pulse helper built through trackPulseEventUseCase(), which reaches the Pulse API
          // service (id 8).
          return (T) new PulseEventHelper(singletonCImpl.trackPulseEventUseCase());

          case 8: // com.miroro.calling.libs.pulse.api.PulseEventApiService 
          // Pulse API service built from the same Retrofit (id 4) as the event service, by the
          // Pulse event module.
          return (T) PulseEventModule_ProvideEventApiServiceFactory.provideEventApiService(singletonCImpl.pulseEventModule, singletonCImpl.providesWalmartEventRetrofitProvider.get());

          case 9: // com.miroro.sumo.messaging.repo.SumoNotificationMessageRepository 
          // Message repository that the notification module creates from the application Context.
          // It is cached, so every message use case shares it.
          return (T) SumoNotificationProviderModule_ProvideSumoNotificationMessageRepositoryFactory.provideSumoNotificationMessageRepository(singletonCImpl.sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.miroro.sumo.messaging.events.SumoNotificationEventBus 
          // Bus built from the Context and the five flows. They are passed in the order
          // background, foreground, content-available, tapped action, VoIP. All five share one raw
          // type, so this argument order must match the constructor's parameter order without any
          // compiler check.
          return (T) new SumoNotificationEventBus(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideBackgroundNotificationsEventProvider.get(), singletonCImpl.provideForegroundNotificationsEventProvider.get(), singletonCImpl.provideContentAvailableNotificationsEventProvider.get(), singletonCImpl.provideTappedActionNotificationsEventProvider.get(), singletonCImpl.provideVoipNotificationsEventProvider.get());

          case 11: // kotlinx.coroutines.flow.MutableSharedFlow 
          // Cases 11 to 15 each ask the notification module for one flow. They are cached
          // separately, so each kind has exactly one flow per component.
          return (T) SumoNotificationProviderModule_ProvideBackgroundNotificationsEventFactory.provideBackgroundNotificationsEvent(singletonCImpl.sumoNotificationProviderModule);

          case 12: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) SumoNotificationProviderModule_ProvideForegroundNotificationsEventFactory.provideForegroundNotificationsEvent(singletonCImpl.sumoNotificationProviderModule);

          case 13: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) SumoNotificationProviderModule_ProvideContentAvailableNotificationsEventFactory.provideContentAvailableNotificationsEvent(singletonCImpl.sumoNotificationProviderModule);

          case 14: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) SumoNotificationProviderModule_ProvideTappedActionNotificationsEventFactory.provideTappedActionNotificationsEvent(singletonCImpl.sumoNotificationProviderModule);

          case 15: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) SumoNotificationProviderModule_ProvideVoipNotificationsEventFactory.provideVoipNotificationsEvent(singletonCImpl.sumoNotificationProviderModule);

          case 16: // com.miroro.sumo.messaging.repo.AckMessageRepository 
          // Ack repository from the notification module over the Context. All four acknowledgement
          // handlers inside each processor share it.
          return (T) SumoNotificationProviderModule_ProvideAckMessageServiceFactory.provideAckMessageService(singletonCImpl.sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 17: // kotlinx.coroutines.CoroutineDispatcher 
          // Dispatcher from the registration module. It is also used by acknowledgement, the
          // repositories and MQTT messaging, so changing it affects all of them.
          return (T) RegisterProviderModule_ProvideCoroutineDispatcherFactory.provideCoroutineDispatcher(singletonCImpl.registerProviderModule);

          case 18: // kotlinx.coroutines.flow.MutableSharedFlow 
          // MQTT message-received flow. Case 29 and the MQTT receiver injection both resolve it
          // here.
          return (T) SumoMqttProviderModule_ProvideMessageReceivedEventFactory.provideMessageReceivedEvent(singletonCImpl.sumoMqttProviderModule);

          case 19: // com.miroro.sumo.sumo2_android_sdk.SumoRegistration 
          // Registration object: builds a registration repository, which runs once because this
          // case is cached, and joins it with DeviceHelper, the dispatcher and the scope.
          return (T) new SumoRegistration(singletonCImpl.registrationRepositoryImpl(), singletonCImpl.deviceHelperProvider.get(), singletonCImpl.provideCoroutineDispatcherProvider.get(), singletonCImpl.provideCoroutineScopeProvider.get());

          case 20: // com.apollographql.apollo.ApolloClient 
          // Apollo client from the profile module, configured through the shared ConfigUseCase
          // (21), which in turn resolves the remote config client (22) on first use.
          return (T) ProfileServiceProviderModule_ProvideApolloClientFactory.provideApolloClient(singletonCImpl.profileServiceProviderModule, singletonCImpl.configUseCaseProvider.get());

          case 21: // com.miroro.sumo.common.configs.ConfigUseCase 
          // Config use case over the application Context and the cached remote config client.
          return (T) new ConfigUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideRemoteConfigClientProvider.get());

          case 22: // com.miroro.sumo.remoteconfig.RemoteConfigClient 
          // Remote config client created by the SDK module from the application Context.
          return (T) SumoProviderModule_ProvideRemoteConfigClientFactory.provideRemoteConfigClient(singletonCImpl.sumoProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 23: // com.miroro.sumo.profile_service.data.ProfileCache 
          // Profile cache built from the Context and the same ConfigUseCase the Apollo client
          // uses, so both read one configuration object.
          return (T) ProfileServiceProviderModule_ProvideProfileCacheFactory.provideProfileCache(singletonCImpl.profileServiceProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.configUseCaseProvider.get());

          case 24: // com.miroro.sumo.sumo2_android_sdk.DeviceHelper 
          // DeviceHelper joins device config (25), the Firebase messaging object (26) and the MQTT
          // messaging object (29). Asking for it therefore initializes both messaging stacks.
          return (T) new DeviceHelper(singletonCImpl.provideDeviceConfigProvider.get(), singletonCImpl.sumoFirebaseMessagingImplProvider.get(), singletonCImpl.sumoMqttMessagingImplProvider.get());

          case 25: // com.miroro.sumo.deviceconfig.DeviceConfig 
          // Device config that the SDK module creates from the application Context.
          return (T) SumoProviderModule_ProvideDeviceConfigFactory.provideDeviceConfig(singletonCImpl.sumoProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.miroro.sumo.fcm.SumoFirebaseMessagingImpl 
          // Firebase messaging object: the FirebaseMessaging instance is requested from
          // ProviderModule when this case runs, and it is joined with the singleton token flow
          // (27) and message flow (28).
          return (T) new SumoFirebaseMessagingImpl(ProviderModule_ProvideFirebaseMessagingFactory.provideFirebaseMessaging(singletonCImpl.providerModule), singletonCImpl.provideNewTokenEventProvider.get(), singletonCImpl.provideMessageReceivedEventProvider2.get());

          case 27: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) ProviderModule_ProvideNewTokenEventFactory.provideNewTokenEvent(singletonCImpl.providerModule);

          case 28: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) ProviderModule_ProvideMessageReceivedEventFactory.provideMessageReceivedEvent(singletonCImpl.providerModule);

          case 29: // com.miroro.sumo.mqtt.SumoMqttMessagingImpl 
          // MQTT messaging object: a new service client, which is effectively one per component
          // because this case is cached, the MQTT token flow (30), message flow (18), scope (31)
          // and dispatcher (17).
          return (T) new SumoMqttMessagingImpl(singletonCImpl.sumoMQTTServiceClient(), singletonCImpl.provideMqttTokenEventProvider.get(), singletonCImpl.provideMessageReceivedEventProvider.get(), singletonCImpl.provideCoroutineScopeProvider.get(), singletonCImpl.provideCoroutineDispatcherProvider.get());

          case 30: // kotlinx.coroutines.flow.MutableSharedFlow 
          return (T) SumoMqttProviderModule_ProvideMqttTokenEventFactory.provideMqttTokenEvent(singletonCImpl.sumoMqttProviderModule);

          case 31: // kotlinx.coroutines.CoroutineScope 
          // Scope from the SDK module, shared by registration and MQTT messaging.
          return (T) SumoProviderModule_ProvideCoroutineScopeFactory.provideCoroutineScope(singletonCImpl.sumoProviderModule);

          case 32: // com.miroro.sumo.sumo2_android_sdk.SumoUnregister 
          // Unregistration object: its own unregister repository plus the shared DeviceHelper.
          return (T) new SumoUnregister(singletonCImpl.unregisterRepositoryImpl(), singletonCImpl.deviceHelperProvider.get());

          case 33: // com.miroro.sumo.sumo2_android_sdk.SumoVoip 
          // VoIP object: its own VoIP repository plus the shared DeviceHelper.
          return (T) new SumoVoip(singletonCImpl.voipRepositoryImpl(), singletonCImpl.deviceHelperProvider.get());

          case 34: // com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepository 
          // Category repository from the notification module over the Context. Every category use
          // case, including those inside parsers, shares it.
          return (T) SumoNotificationProviderModule_ProvideSumoNotificationCategoryRepositoryFactory.provideSumoNotificationCategoryRepository(singletonCImpl.sumoNotificationProviderModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Reached only when a provider was created with an id that has no case here, which means
          // the id table in initialize() and this switch have drifted apart.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds the retained-activity component. A SavedStateHandleHolder must be set before build(),
   * or checkBuilderRequirement throws IllegalStateException.
   */
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Retained-activity component: it keeps a reference to the singleton component and owns one
   * lifecycle provider per instance.
   */
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The lifecycle is cached per retained component, not per application, so each retained
      // component reports its own ActivityRetainedLifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // New activity builder on each call, bound to this retained component and to the singleton
      // component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Retained-scope counterpart of the singleton SwitchingProvider; id 0 is its only binding.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Uses a static factory with no module argument, so this case needs neither of the held
          // component references.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds an activity component; the Activity is required and a missing one fails in build().
   */
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity component: it has no cached bindings of its own and forwards to builders for view
   * models, fragments and views.
   */
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final ActivityCImpl activityCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory object with an empty key set and a fresh ViewModelCBuilder
      // tied to this activity's retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ImmutableSet.of(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Empty, matching the empty view-model maps in ViewModelCImpl.
      return ImmutableSet.<String>of();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // New fragment builder that carries this activity component, so fragment-scoped code can
      // reach the activity, retained and singleton levels.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }
  }

  /**
   * Builds a view component; the View is required and build() throws IllegalStateException without
   * it.
   */
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final ViewCImpl viewCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the two inputs a view-model component needs. build() checks savedStateHandle first,
   * so when both are missing the error names SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * View-model component: both of its maps are empty, so it supplies no view models.
   */
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final ViewModelCImpl viewModelCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Returns an empty map, so no view-model provider is registered under any key.
      return ImmutableMap.<String, javax.inject.Provider<ViewModel>>of();
    }

    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      // Also empty, so no assisted view-model factories are registered.
      return ImmutableMap.<String, Object>of();
    }
  }

  /**
   * Builds a fragment component; the Fragment is required, and build() fails when it is unset.
   */
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment component: it reuses the activity's view-model factory setup and can start view
   * components that know their fragment.
   */
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final FragmentCImpl fragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the owning activity component, so fragments get the same empty key set. The
      // factory object is still new on each call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // New builder carrying all four ancestor references, including this fragment component.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Builds a view component attached to a fragment; the View is required before build().
   */
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builds a service component; build() throws IllegalStateException when no Service was set.
   */
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Service component: its only work is member injection of the Firebase messaging service, using
   * the singleton component's bindings.
   */
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectSumoFirebaseMessagingService(
        SumoFirebaseMessagingService sumoFirebaseMessagingService) {
      // Delegates to the private helper, which carries the injection logic and returns the
      // instance.
      injectSumoFirebaseMessagingService2(sumoFirebaseMessagingService);
    }

    /**
     * Injects the Firebase token flow (27) and message flow (28), which are the same instances
     * held by SumoFirebaseMessagingImpl, together with a freshly built notification processor.
     * Each service instance therefore gets its own processor but shares the flows.
     */
    @CanIgnoreReturnValue
    private SumoFirebaseMessagingService injectSumoFirebaseMessagingService2(
        SumoFirebaseMessagingService instance) {
      SumoFirebaseMessagingService_MembersInjector.injectNewTokenEvent(instance, singletonCImpl.provideNewTokenEventProvider.get());
      SumoFirebaseMessagingService_MembersInjector.injectSumoNotificationProcessor(instance, singletonCImpl.sumoNotificationProcessor());
      SumoFirebaseMessagingService_MembersInjector.injectMessageReceivedEvent(instance, singletonCImpl.provideMessageReceivedEventProvider2.get());
      return instance;
    }
  }
}
