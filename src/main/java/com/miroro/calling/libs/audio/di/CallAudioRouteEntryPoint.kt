/*
 * Exposes the shared CallAudioRouteManager to any code that retrieves it through this interface.
 */
package com.miroro.calling.libs.audio.di

import com.miroro.calling.libs.audio.manager.CallAudioRouteManager

interface CallAudioRouteEntryPoint {
    fun callAudioRouteManager(): CallAudioRouteManager
}
