package com.miroro.diamond.barcode.view.model.feedback

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.miroro.diamond.barcode.ui.view.R
import timber.log.Timber

/**
 * SoundPlayInstance is a lightweight, singleton audio player for barcode scan feedback
 * Optimized for memory efficiency and performance with minimal resource usage
 */
public class SoundPlayInstance
private constructor(
  private var soundPool: SoundPool?,
  private var soundId: Int,
) : BarcodeAudioPlayer {
  private var released = false

  /**
   * Play the barcode scan success tone with minimal CPU usage
   * Uses native SoundPool for optimized performance
   */
  @Suppress("MagicNumber")
  override fun playTone() {
    // A failed or released setup leaves soundId at -1, so playback is skipped instead of passing
    // an invalid id to SoundPool.
    if (released || soundId == -1) return

    // Play sound with no looping, full volume, default priority
    soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
  }

  /**
   * Release any resources held by this player
   */
  public override fun release() {
    // Repeated calls are no-ops, so releaseInstance and direct callers may both release without
    // double-freeing the pool.
    if (released) return
    released = true
    soundPool?.release()
    soundPool = null
    soundId = -1
  }

  internal companion object {
    @Volatile
    private var instance: SoundPlayInstance? = null

    /** Creates a new sound player instance */
    internal fun createSoundPlayInstance(
      context: Context,
      audioAttributesBuilder: AudioAttributes.Builder = AudioAttributes.Builder(),
      soundPoolBuilder: SoundPool.Builder = SoundPool.Builder(),
    ): SoundPlayInstance {
      // Any failure while building or loading falls back to a null pool and id -1, so the player
      // stays usable as a silent no-op rather than throwing.
      val (soundPool, soundId) = try {
        val audioAttributes = audioAttributesBuilder
          // USAGE_NOTIFICATION ensures the sound respects system volume during scanning
          .setUsage(AudioAttributes.USAGE_NOTIFICATION)
          // CONTENT_TYPE_SONIFICATION for a short alert sound
          .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
          .build()

        // One stream means each new beep replaces a still-playing one rather than stacking up.
        val sp = soundPoolBuilder.setMaxStreams(1).setAudioAttributes(audioAttributes).build()

        // load is asynchronous; a playTone issued before loading finishes may produce no sound.
        Pair(sp, sp.load(context.applicationContext, R.raw.scanbeep, 1))
      } catch (exception: Exception) {
        Timber.e(exception, "#####nFailed to initialize SoundPool")
        Pair(null, -1)
      }

      return SoundPlayInstance(soundPool, soundId)
    }

    /** Get the singleton instance of the sound player */
    public fun getInstance(context: Context): SoundPlayInstance {
      instance?.let {
        return it
      }
      // Double-checked locking: the second check stops two threads that both saw null from
      // creating two SoundPools.
      synchronized(this) {
        instance?.let {
          return it
        }
        // The application context keeps the singleton from holding an Activity alive.
        val newInstance = createSoundPlayInstance(context.applicationContext)
        instance = newInstance
        return newInstance
      }
    }

    /** Release the singleton instance and free up resources */
    public fun releaseInstance() {
      // Clearing under the same lock as creation lets the next getInstance build a fresh player
      // instead of returning a released one.
      synchronized(this) {
        instance?.release()
        instance = null
      }
    }
  }
}
