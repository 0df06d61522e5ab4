/*
 * Wires the four presenters into a fixed chain at construction and sends every message into its
 * head, the VoIP presenter.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification

import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * A helper class to present notifications to the user.
 * This class establishes the chain of responsibility such as
 *
 * SumoNotificationVoipPresenter -> SumoNotificationContentAvailablePresenter -> SumoNotificationForegroundPresenter -> SumoNotificationBackgroundPresenter
 */
class SumoNotificationPresenter(
    private val sumoNotificationBackgroundPresenter: SumoNotificationBackgroundPresenter,
    private val sumoNotificationForegroundPresenter: SumoNotificationForegroundPresenter,
    private val sumoNotificationContentAvailablePresenter: SumoNotificationContentAvailablePresenter,
    private val sumoNotificationVoipPresenter: SumoNotificationVoipPresenter,
) {
    /**
     * Each call overwrites that presenter's next link, so sharing these instances with another
     * SumoNotificationPresenter rewires this chain too; the background presenter gets no next link
     * here.
     */
    init {
        sumoNotificationVoipPresenter.setNextPresenter(sumoNotificationContentAvailablePresenter)
        sumoNotificationContentAvailablePresenter.setNextPresenter(sumoNotificationForegroundPresenter)
        sumoNotificationForegroundPresenter.setNextPresenter(sumoNotificationBackgroundPresenter)
    }

    /**
     * Starting at the head means a message reaches the foreground presenter only after the VoIP
     * and content-available presenters have passed it on.
     */
    fun presents(sumoNotificationMessage: SumoNotificationMessage, notification: Notification) {
        sumoNotificationVoipPresenter.presents(sumoNotificationMessage, notification)
    }
}
