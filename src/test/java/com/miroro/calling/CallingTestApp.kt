package com.miroro.calling

import android.app.Application
import com.miroro.calling.libs.audio.di.AudioModule
import com.miroro.calling.libs.audio.di.CallAudioRouteEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Until the app's Hilt component is built (#13), this application hands the calling code the
 * audio route entry point from AudioModule, as the component does.
 */
class CallingTestApp : Application(), GeneratedComponentManager<Any> {
    private val component by lazy {
        val module = AudioModule()
        val manager = module.provideCallAudioRouteManager(module.provideAudioManager(this))
        object : CallAudioRouteEntryPoint, GeneratedComponent {
            override fun callAudioRouteManager() = manager
        }
    }

    override fun generatedComponent(): Any = component
}
