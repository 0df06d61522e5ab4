/*
 * Implements the messaging interface over FirebaseMessaging. getToken suspends on Firebase's token
 * task. Both event flows are injected under the same qualifiers that the messaging service emits
 * into, so this class only passes them on.
 */
package com.miroro.sumo.fcm

import android.os.Bundle

import com.google.firebase.messaging.FirebaseMessaging
import com.miroro.sumo.common.exceptions.SumoSDKException
import com.miroro.sumo.common.models.SDKError
import com.miroro.sumo.common.models.SourceError
import com.miroro.sumo.common.models.SumoFeature
import com.miroro.sumo.common.utils.SumoLogger
import com.miroro.sumo.fcm.di.MessageReceivedEvent
import com.miroro.sumo.fcm.di.NewTokenEvent

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.tasks.await

import javax.inject.Inject

internal class SumoFirebaseMessagingImpl @Inject constructor(
    private val firebaseMessaging: FirebaseMessaging,
    @NewTokenEvent
    val newTokenEventMutable: MutableSharedFlow<String>,
    @MessageReceivedEvent
    override val messageReceivedEvent: MutableSharedFlow<Bundle>
) : SumoFirebaseMessaging {

    override suspend fun getToken(): String {
        try {
            // On any failure the exception is wrapped as an FCM token-generation SumoSDKException,
            // then logged and rethrown, so the call either returns a non-null token or throws.
            return firebaseMessaging.token.await()
        } catch (e: Exception) {
            val sumoExp = SumoSDKException(
                feature = SumoFeature.FCM,
                source = SourceError.FIREBASE,
                errorType = SDKError.TOKEN_GENERATION,
                message = e.message ?: "Failed to generate FCM token",
                cause = e
            )
            SumoLogger.logError("getToken", sumoExp.message.toString(), sumoExp)
            throw sumoExp
        }
    }

    /**
     * Gives a read-only view, so collectors cannot emit; messageReceivedEvent, by contrast, is
     * exposed as the mutable flow itself.
     */
    override val newTokenEvent: SharedFlow<String>
        get() = newTokenEventMutable.asSharedFlow()
}
