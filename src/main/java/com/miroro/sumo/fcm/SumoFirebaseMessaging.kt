package com.miroro.sumo.fcm

import kotlinx.coroutines.flow.SharedFlow

interface SumoFirebaseMessaging {
    suspend fun getToken(): String?

    val newTokenEvent: SharedFlow<*>?
    val messageReceivedEvent: SharedFlow<*>?
}
