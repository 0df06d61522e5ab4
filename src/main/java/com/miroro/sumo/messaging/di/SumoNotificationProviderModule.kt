/*
 * Hilt module in the singleton component that provides the notification, VOIP receiver and
 * messaging objects from the application Context. None of the providers has a scope annotation, so
 * Dagger calls the provider again for each injection. A caller that needs to share an instance,
 * such as one of the shared flows, has to receive it through a single injection. The VOIP chain
 * wires data source to repository to use case. Qualifier annotations tell apart the flows of
 * SumoNotificationMessage, which share one type.
 */
package com.miroro.sumo.messaging.di

import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.messaging.models.SumoNotificationMessage
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.miroro.sumo.messaging.composers.MessageEventComposer
import com.miroro.sumo.messaging.data.SumoNotificationCategoryDataSource
import com.miroro.sumo.messaging.data.SumoNotificationMessageDataSource
import com.miroro.sumo.messaging.data.SumoVoipReceiverDataSource
import com.miroro.sumo.messaging.receiver.SumoMediaPlayerEventsReceiver
import com.miroro.sumo.messaging.repo.AckMessageRepository
import com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepository
import com.miroro.sumo.messaging.repo.SumoNotificationCategoryRepositoryImpl
import com.miroro.sumo.messaging.repo.SumoNotificationMessageRepository
import com.miroro.sumo.messaging.repo.SumoNotificationMessageRepositoryImpl
import com.miroro.sumo.messaging.repo.SumoVoipReceiverRepositoryImpl
import com.miroro.sumo.messaging.service.SumoVoipReceiverUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.flow.MutableSharedFlow

@InstallIn(SingletonComponent::class)
@Module
class SumoNotificationProviderModule {

    @Provides
    fun provideNotificationCompatBuilder(@ApplicationContext appContext: Context): NotificationCompat.Builder {
        // Each injection gets a new, mutable builder tied to the channel id written here, so
        // settings made on one builder do not carry over to another.
        return NotificationCompat.Builder(appContext, "sumo_default_channel")
    }

    @Provides
    fun provideSumoVoipReceiverDataSource(@ApplicationContext context: Context): SumoVoipReceiverDataSource {
        return SumoVoipReceiverDataSource(context)
    }

    @Provides
    fun provideSumoVoipReceiverRepositoryImpl(dataSource: SumoVoipReceiverDataSource): SumoVoipReceiverRepositoryImpl {
        return SumoVoipReceiverRepositoryImpl(dataSource)
    }

    @Provides
    fun provideSumoVoipReceiverUseCase(sumoVoipReceiverRepositoryImpl: SumoVoipReceiverRepositoryImpl): SumoVoipReceiverUseCase {
        return SumoVoipReceiverUseCase(sumoVoipReceiverRepositoryImpl)
    }

    @Provides
    fun provideNotificationManagerCompat(@ApplicationContext context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    @Provides
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager {
        // Casts the result of the system service lookup directly, with no null check before the
        // cast.
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Provides
    fun provideMessageEventComposer(@ApplicationContext context: Context): MessageEventComposer {
        return MessageEventComposer(context)
    }

    @Provides
    fun provideAckMessageService(@ApplicationContext context: Context): AckMessageRepository {
        return AckMessageRepository.Builder.getInstance(context)
    }

    @Provides
    fun provideBundle(): Bundle {
        return Bundle()
    }

    @Provides
    fun provideMutableSharedFlow(): MutableSharedFlow<Any> {
        return MutableSharedFlow()
    }

    @Provides
    fun provideSumoNotificationCategoryDataSource(@ApplicationContext appContext: Context): SumoNotificationCategoryDataSource {
        return SumoNotificationCategoryDataSource(appContext)
    }

    @Provides
    fun provideSumoNotificationMessageDataSource(@ApplicationContext appContext: Context): SumoNotificationMessageDataSource {
        return SumoNotificationMessageDataSource(appContext)
    }

    @Provides
    fun provideSumoNotificationCategoryRepository(@ApplicationContext appContext: Context): SumoNotificationCategoryRepository {
        // Creates its own data source rather than taking the one from
        // provideSumoNotificationCategoryDataSource, so the repository and any directly injected
        // data source are separate objects.
        val dataSource = SumoNotificationCategoryDataSource(appContext)
        return SumoNotificationCategoryRepositoryImpl(dataSource)
    }

    @Provides
    fun provideSumoNotificationMessageRepository(@ApplicationContext appContext: Context): SumoNotificationMessageRepository {
        // The same applies here: the repository gets a data source that is separate from the one
        // provideSumoNotificationMessageDataSource returns.
        val dataSource = SumoNotificationMessageDataSource(appContext)
        return SumoNotificationMessageRepositoryImpl(dataSource)
    }

    @Provides
    fun providerSumoMediaPlayerEventsReceiver(): SumoMediaPlayerEventsReceiver {
        return SumoMediaPlayerEventsReceiver()
    }

    @BackgroundNotificationsEvent
    @Provides
    fun provideBackgroundNotificationsEvent(): MutableSharedFlow<SumoNotificationMessage> {
        // Replay is 1, so a collector that subscribes after an emit still receives the most recent
        // background message.
        return MutableSharedFlow(1)
    }

    @ForegroundNotificationsEvent
    @Provides
    fun provideForegroundNotificationsEvent(): MutableSharedFlow<SumoNotificationMessage> {
        // With the defaults (no replay and no buffer), an emit suspends until current subscribers
        // take the value, and a value emitted with no subscribers is lost.
        return MutableSharedFlow()
    }

    @ContentAvailableNotificationsEvent
    @Provides
    fun provideContentAvailableNotificationsEvent(): MutableSharedFlow<SumoNotificationMessage> {
        // Replay is 1, so the latest content-available message reaches late collectors.
        return MutableSharedFlow(1)
    }

    @TappedActionNotificationsEvent
    @Provides
    fun provideTappedActionNotificationsEvent(): MutableSharedFlow<SumoTappedNotificationAction> {
        // Replay is 1, so a late collector still receives the most recent tapped action.
        return MutableSharedFlow(1)
    }

    @VoipNotificationsEvent
    @Provides
    fun provideVoipNotificationsEvent(): MutableSharedFlow<SumoNotificationMessage> {
        // Replay is 1, so the last VOIP message is kept for a collector that subscribes after it
        // was emitted.
        return MutableSharedFlow(1)
    }
}
