/*
 * Lets code that Hilt does not inject obtain a WalmartEventHelper from the SingletonComponent.
 */
package com.miroro.calling.libs.eventmanager.api.di

import com.miroro.calling.libs.eventmanager.WalmartEventHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface EventTrackerEntryPoint {
    fun getEventTracker(): WalmartEventHelper
}
