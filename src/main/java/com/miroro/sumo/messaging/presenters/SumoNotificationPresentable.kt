/*
 * Contract for one link of a presenter chain: presents either handles a message or passes it on,
 * and setNextPresenter names the link it passes to.
 */
package com.miroro.sumo.messaging.presenters

import android.app.Notification

import com.miroro.sumo.messaging.models.SumoNotificationMessage

/**
 * Interface to help establish "Chain of Responsibility Pattern"
 */
interface SumoNotificationPresentable {

    @Throws(InterruptedException::class)
    fun presents(
        sumoNotificationMessage: SumoNotificationMessage,
        notification: Notification
    )

    fun setNextPresenter(presentable: SumoNotificationPresentable)
}
