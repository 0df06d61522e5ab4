package com.miroro.sumo

import android.app.Application
import android.app.Service
import android.os.Bundle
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

  inner class Graph : GeneratedComponent, ServiceComponentManager.ServiceComponentBuilderEntryPoint {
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
