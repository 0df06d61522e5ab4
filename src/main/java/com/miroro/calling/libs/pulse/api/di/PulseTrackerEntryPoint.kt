/*
 * Lets code that Hilt does not inject fetch the singleton PulseEventHelper, for example through
 * EntryPointAccessors.
 */
package com.miroro.calling.libs.pulse.api.di

import com.miroro.calling.libs.pulse.PulseEventHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PulseTrackerEntryPoint {
    val pulseEventTracker: PulseEventHelper
}
