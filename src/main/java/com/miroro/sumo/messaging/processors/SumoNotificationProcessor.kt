/*
 * Turns a raw incoming push message into a displayed notification. The parser produces an entity,
 * and the pre-composer rewrites its message. The composer then builds the message together with
 * the Android notification, and the presenter shows them. A compose failure goes to Timber. A
 * parse failure goes to SumoLogger unless it is a SumoSDKException, which is ignored.
 */
package com.miroro.sumo.messaging.processors

import android.content.Context
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.messaging.composers.SumoNotificationComposer
import com.miroro.sumo.messaging.composers.SumoNotificationPreComposer
import com.miroro.sumo.messaging.parsers.SumoRemoteMessageParser
import com.miroro.sumo.messaging.presenters.SumoNotificationPresenter
import timber.log.Timber

/**
 * Notification processor handles an Upstream Notification Message.
 */
class SumoNotificationProcessor constructor(
    private val context: Context,
    private val sumoRemoteMessageParser: SumoRemoteMessageParser,
    private val sumoNotificationComposer: SumoNotificationComposer,
    private val sumoNotificationPreComposer: SumoNotificationPreComposer,
    private val sumoNotificationPresenter: SumoNotificationPresenter
) {

    /**
     *  Builds the notification from the message & data that is received from the Upstream
     *  and presents the notification to the user.
     *
     *  @param remoteMessage - [Object of type RemoteMessage]
     */
    fun process(remoteMessage: Any) {
        // parse returns a Result, and also inspects both outcomes without changing what is
        // returned.
        sumoRemoteMessageParser.parse(remoteMessage, context).also {
            if (it.isSuccess) {
                val sumoNotificationEntity = it.getOrThrow()
                // The pre-composer's output replaces the entity's message in place, so the
                // composer builds from the rewritten message.
                sumoNotificationEntity.message =
                    sumoNotificationPreComposer.begin(sumoNotificationEntity.message)
                sumoNotificationComposer.build(sumoNotificationEntity).also {
                    if (it.isSuccess) {
                        val (sumoNotificationMessage, notification) = it.getOrThrow()
                        sumoNotificationPresenter.presents(sumoNotificationMessage, notification)
                    }
                    // This inner it is the compose result. Its failure is logged only here and
                    // never reaches the handler below.
                    it.exceptionOrNull()?.let {
                        Timber.e(it)
                    }
                }
            }
            // This it is the parse result, so only parse failures get here. A SumoSDKException is
            // swallowed without logging.
            it.exceptionOrNull()?.let { exception ->
                when (exception) {
                    is SumoSDKException -> {
                    }
                    else -> SumoLogger.logError(
                        "notificationProcessing",
                        "Failed to process notification", exception
                    )
                }
            }
        }
    }
}
