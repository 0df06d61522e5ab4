package com.miroro.sumo

import android.app.Application
import android.app.Service
import android.os.Bundle
import android.provider.Settings
import androidx.work.WorkManager
import com.miroro.sumo.common.configs.ConfigUseCase
import com.miroro.sumo.fcm.SumoFirebaseMessagingImpl
import com.miroro.sumo.messaging.badge.SumoNotificationManager
import com.miroro.sumo.mqtt.SumoMqttMessagingImpl
import com.miroro.sumo.mqtt.di.SumoMqttProviderModule
import com.miroro.sumo.profile_service.ProfileService
import com.miroro.sumo.profile_service.di.ProfileServiceProviderModule
import com.miroro.sumo.registration_repository.RegistrationRepositoryImpl
import com.miroro.sumo.registration_repository.TagsRepositoryImpl
import com.miroro.sumo.registration_repository.UnregisterRepositoryImpl
import com.miroro.sumo.registration_repository.ViewUserProfileImpl
import com.miroro.sumo.registration_repository.VoipRepositoryImpl
import com.miroro.sumo.registration_repository.di.RegisterProviderModule
import com.miroro.sumo.sumo2_android_sdk.DeviceHelper
import com.miroro.sumo.sumo2_android_sdk.LocalNotification
import com.miroro.sumo.sumo2_android_sdk.ProfileRetrieval
import com.miroro.sumo.sumo2_android_sdk.Sumo
import com.miroro.sumo.sumo2_android_sdk.SumoNotificationManagerUseCase
import com.miroro.sumo.sumo2_android_sdk.SumoRegistration
import com.miroro.sumo.sumo2_android_sdk.SumoUnregister
import com.miroro.sumo.sumo2_android_sdk.SumoVoip
import com.miroro.sumo.sumo2_android_sdk.TagAddition
import com.miroro.sumo.sumo2_android_sdk.TagRemoval
import com.miroro.sumo.sumo2_android_sdk.TagRetrieval
import com.miroro.sumo.sumo2_android_sdk.di.SumoProviderModule
import com.miroro.sumo.fcm.SumoFirebaseMessagingService
import com.miroro.sumo.fcm.SumoFirebaseMessagingService_GeneratedInjector
import com.miroro.sumo.fcm.di.ProviderModule
import com.miroro.sumo.messaging.composers.SumoNotificationComposer
import com.miroro.sumo.messaging.composers.SumoNotificationPreComposer
import com.miroro.sumo.messaging.di.SumoNotificationProviderModule
import com.miroro.sumo.messaging.events.SumoNotificationEventBus
import com.miroro.sumo.messaging.intent.IntentBuilder
import com.miroro.sumo.messaging.parsers.SumoRemoteMessageParser
import com.miroro.sumo.messaging.presenters.SumoNotificationBackgroundPresenter
import com.miroro.sumo.messaging.presenters.SumoNotificationContentAvailablePresenter
import com.miroro.sumo.messaging.presenters.SumoNotificationForegroundPresenter
import com.miroro.sumo.messaging.presenters.SumoNotificationPresenter
import com.miroro.sumo.messaging.presenters.SumoNotificationVoipPresenter
import com.miroro.sumo.messaging.processors.AcknowledgeNotification
import com.miroro.sumo.messaging.processors.SumoNotificationProcessor
import com.miroro.sumo.messaging.service.SumoNotificationCategoryUseCase
import com.miroro.sumo.messaging.service.SumoNotificationMessageUseCase
import com.miroro.sumo.messaging.util.Helpers
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's Hilt graph is not built yet (issue #13): this application builds Sumo's notification objects the way
 * DaggerMainApplication_HiltComponents_SingletonC does and hands them to the Hilt bases that ask for them.
 */
class SumoTestApplication : Application(), GeneratedComponentManager<Any> {
  private val graph by lazy { Graph() }

  override fun generatedComponent(): Any = graph

  override fun onCreate() {
    super.onCreate()
    Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
    if (!WorkManager.isInitialized()) {
      WorkManager.initialize(this, androidx.work.Configuration.Builder().setExecutor { it.run() }.build())
    }
  }

  inner class Graph : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint, Sumo.SumoEntryPoint {
    private val module = SumoNotificationProviderModule()
    private val context = this@SumoTestApplication
    val newTokenEvent: MutableSharedFlow<String> = ProviderModule().provideNewTokenEvent()
    val messageReceivedEvent: MutableSharedFlow<Bundle> = ProviderModule().provideMessageReceivedEvent()
    val eventBus = SumoNotificationEventBus(
      context,
      module.provideBackgroundNotificationsEvent(),
      module.provideForegroundNotificationsEvent(),
      module.provideContentAvailableNotificationsEvent(),
      module.provideTappedActionNotificationsEvent(),
      module.provideVoipNotificationsEvent(),
    )
    private val ackMessageRepository by lazy { module.provideAckMessageService(context) }

    private fun acknowledgeNotification() = AcknowledgeNotification(
      context, module.provideMessageEventComposer(context), ackMessageRepository, Dispatchers.IO
    )

    fun sumoNotificationProcessor(): SumoNotificationProcessor {
      val notificationManagerCompat = module.provideNotificationManagerCompat(context)
      val voipReceiverUseCase = module.provideSumoVoipReceiverUseCase(
        module.provideSumoVoipReceiverRepositoryImpl(module.provideSumoVoipReceiverDataSource(context))
      )
      return SumoNotificationProcessor(
        context,
        SumoRemoteMessageParser(
          Helpers(),
          notificationManagerCompat,
          SumoNotificationCategoryUseCase(module.provideSumoNotificationCategoryRepository(context)),
          SumoNotificationMessageUseCase(module.provideSumoNotificationMessageRepository(context)),
        ),
        SumoNotificationComposer(IntentBuilder(context), module.provideNotificationCompatBuilder(context)),
        SumoNotificationPreComposer(eventBus),
        SumoNotificationPresenter(
          SumoNotificationBackgroundPresenter(notificationManagerCompat, context, acknowledgeNotification()),
          SumoNotificationForegroundPresenter(eventBus, context, acknowledgeNotification()),
          SumoNotificationContentAvailablePresenter(eventBus, context, acknowledgeNotification()),
          SumoNotificationVoipPresenter(eventBus, context, acknowledgeNotification(), voipReceiverUseCase),
        ),
      )
    }

    private val sumoModule = SumoProviderModule()
    private val dispatcher = RegisterProviderModule().provideCoroutineDispatcher()
    private val configUseCase by lazy { ConfigUseCase(context, sumoModule.provideRemoteConfigClient(context)) }
    private val profileService by lazy {
      val profileModule = ProfileServiceProviderModule()
      ProfileService(profileModule.provideApolloClient(configUseCase), profileModule.provideProfileCache(context, configUseCase))
    }
    private val deviceHelper by lazy {
      DeviceHelper(
        sumoModule.provideDeviceConfig(context),
        SumoFirebaseMessagingImpl(ProviderModule().provideFirebaseMessaging(), newTokenEvent, messageReceivedEvent),
        SumoMqttMessagingImpl(
          SumoMqttProviderModule().provideSumoMqttServiceClient(context), SumoMqttProviderModule().provideMqttTokenEvent(),
          SumoMqttProviderModule().provideMessageReceivedEvent(), sumoModule.provideCoroutineScope(), dispatcher,
        ),
      )
    }
    private val tagsRepository by lazy { TagsRepositoryImpl(profileService, dispatcher) }
    private val sumoRegistration by lazy {
      SumoRegistration(RegistrationRepositoryImpl(profileService, dispatcher), deviceHelper, dispatcher, sumoModule.provideCoroutineScope())
    }
    private val notificationManagerCompat by lazy { module.provideNotificationManagerCompat(context) }

    override val sumoNotificationEventBus: SumoNotificationEventBus
      get() = eventBus

    override fun sumoUnRegister() = SumoUnregister(UnregisterRepositoryImpl(profileService, dispatcher), deviceHelper)

    override fun profileRetrieval() = ProfileRetrieval(ViewUserProfileImpl(profileService, dispatcher))

    override fun sumoSdkConfigUseCase() = configUseCase

    override fun slaConfiguration() = sumoModule.provideSLAConfiguration()

    override fun sumoRegistration() = sumoRegistration

    override fun sumoNotificationManagerUseCase() =
      SumoNotificationManagerUseCase(SumoNotificationManager(notificationManagerCompat, module.provideNotificationManager(context)))

    override fun localNotification() =
      LocalNotification(SumoNotificationComposer(IntentBuilder(context), module.provideNotificationCompatBuilder(context)), notificationManagerCompat)

    override fun sumoNotificationCategoryUseCase() =
      SumoNotificationCategoryUseCase(module.provideSumoNotificationCategoryRepository(context))

    override fun tagAddition() = TagAddition(tagsRepository)

    override fun tagRetrieval() = TagRetrieval(tagsRepository)

    override fun tagRemoval() = TagRemoval(tagsRepository)

    override fun sumoVoip() = SumoVoip(VoipRepositoryImpl(profileService, dispatcher), deviceHelper)

    override fun sumoVoipReceiverUseCase() = module.provideSumoVoipReceiverUseCase(
      module.provideSumoVoipReceiverRepositoryImpl(module.provideSumoVoipReceiverDataSource(context))
    )

    override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
      override fun service(service: Service): ServiceComponentBuilder = this

      override fun build(): ServiceComponent = ServiceC()
    }

    private inner class ServiceC : ServiceComponent, SumoFirebaseMessagingService_GeneratedInjector {
      override fun injectSumoFirebaseMessagingService(sumoFirebaseMessagingService: SumoFirebaseMessagingService) {
        sumoFirebaseMessagingService.newTokenEvent = newTokenEvent
        sumoFirebaseMessagingService.messageReceivedEvent = messageReceivedEvent
        sumoFirebaseMessagingService.sumoNotificationProcessor = sumoNotificationProcessor()
      }
    }
  }
}
