/*
 * Groups the callbacks the app implements: Register reports success or failure of the register
 * call, while Notification and TappedNotification are single-method fun interfaces, so lambdas can
 * be passed.
 */
package com.miroro.sumo.sumo2_android_sdk

import com.miroro.sumo.messaging.models.SumoNotificationMessage
import com.miroro.sumo.messaging.models.SumoTappedNotificationAction
import com.miroro.sumo.profile_service.RegisterMutation

interface SumoCallback {

    interface Register {
        /**
         * Register Api Success call back
         */
        fun onSuccess(response: RegisterMutation.Register)

        /**
         * Register Api Failure call back
         */
        fun onFailure(error: Throwable)
    }

    fun interface Notification{

        fun onReceive(notification: SumoNotificationMessage)
    }

    fun interface TappedNotification{

        fun onReceive(notification: SumoTappedNotificationAction)
    }
}
