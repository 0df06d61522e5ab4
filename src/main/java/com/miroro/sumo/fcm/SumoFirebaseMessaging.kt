/*
 * Exposes an FCM token lookup plus shared flows of token refreshes and received message bundles.
 */
package com.miroro.sumo.fcm

import android.os.Bundle

import kotlinx.coroutines.flow.SharedFlow

interface SumoFirebaseMessaging {
    suspend fun getToken(): String?

    val newTokenEvent: SharedFlow<String>
    val messageReceivedEvent: SharedFlow<Bundle>
}
