/*
 * Tells Dagger to supply SumoFirebaseMessagingImpl wherever SumoFirebaseMessaging is injected.
 */
package com.miroro.sumo.fcm.di

import com.miroro.sumo.fcm.SumoFirebaseMessaging
import com.miroro.sumo.fcm.SumoFirebaseMessagingImpl
import dagger.Binds
import dagger.Module

@Module
internal abstract class BinderModule {
    /**
     * Dagger generates this binding, so it needs no body.
     */
    @Binds
    abstract fun bindsSumoFirebaseMessage(sumoFirebaseMessagingImpl: SumoFirebaseMessagingImpl): SumoFirebaseMessaging
}
