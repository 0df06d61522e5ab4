// Stand-in for the data capture SDK's feedback types (closed SDK, not served): a feedback vibrates
// and plays its sound on the device through Android's own services.
package com.belritra.datacapture.core.common.feedback

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ToneGenerator
import android.os.VibrationEffect
import android.os.Vibrator
import com.belritra.datacapture.core.internal.sdk.AppAndroidEnvironment

class Feedback(val vibration: Vibration?, val sound: Sound?) {
    fun emit() {
        vibration?.emit()
        sound?.play()
    }

    fun release() {
        sound?.release()
    }

    companion object {
        @JvmStatic
        fun defaultFeedback() = Feedback(Vibration.defaultVibration(), Sound.defaultSound())
    }
}

class Vibration private constructor(private val millis: Long) {
    internal fun emit() {
        val vibrator = AppAndroidEnvironment.applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
        vibrator?.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    companion object {
        @JvmStatic
        fun defaultVibration() = Vibration(120)
    }
}

/** A beep; [ResourceSound] plays a raw resource instead. */
open class Sound internal constructor() {
    internal open fun load() = Unit

    internal open fun play() {
        ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, 150)
    }

    internal open fun release() = Unit

    companion object {
        @JvmStatic
        fun defaultSound(): Sound = Sound()
    }
}

class ResourceSound(val resourceId: Int) : Sound() {
    private var player: MediaPlayer? = null

    override fun load() {
        if (player == null) player = MediaPlayer.create(AppAndroidEnvironment.applicationContext, resourceId)
    }

    override fun play() {
        load()
        player?.start()
    }

    override fun release() {
        player?.release()
        player = null
    }
}
