/*
 * Carries one tapped notification action: its category, action name, typed text and message.
 */
package com.miroro.sumo.messaging.models

data class SumoTappedNotificationAction(
    val categoryName: String,
    val tappedAction: String,
    val textInput: String,
    var notification: SumoNotificationMessage
)
