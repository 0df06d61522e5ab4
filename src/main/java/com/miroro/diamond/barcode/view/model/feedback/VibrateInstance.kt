package com.miroro.diamond.barcode.view.model.feedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/**
 * A singleton controller for triggering device vibration feedback, such as
 * on successful barcode scans.
 *
 * The singleton is created lazily and keeps a single reference to the
 * [Vibrator] system service to reduce overhead.
 *
 * Supports Android 12+ using [VibratorManager], and falls back to legacy
 * [Vibrator] mechanism when the device runs Android 8-11.
 */
public class VibrateInstance private constructor(context: Context) : VibrateGenerator {
  private val vibrator: Vibrator = lazyVibrator(context)
  private var config: VibrationConfig? = null

  /**
   * Triggers a one single vibration effect.
   * Default duration of 320 is suitable for most device vibrations.
   */
  override fun vibrate(durationMs: Long?) {
    // Devices without vibration hardware return before any effect is built.
    if (!vibrator.hasVibrator()) return
    // An explicit argument wins over the stored config, which wins over the 320 ms default.
    val duration = durationMs ?: config?.durationMs ?: DEFAULT_VIBRATION_DURATION_MS
    val effect =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Amplitudes use the VibrationEffect 1..255 scale; with no config the strongest level
        // matches the HEAVY default of VibrationConfig.
        val amplitude =
          when (config?.intensity) {
            VibrationIntensity.LIGHT -> 50
            VibrationIntensity.MEDIUM -> 128
            VibrationIntensity.HEAVY -> 255
            null -> 255
          }
        // With a 200 ms duration the waveform is 0 ms off, 200 ms on, 10 ms off; -1 means no
        // repeat.
        val timings = longArrayOf(0, duration, 10) // 0 = starts immediately, 10 = ends quickly
        val amplitudes = intArrayOf(0, amplitude, 0) // 0 = silent, amplitude = vibrating
        VibrationEffect.createWaveform(timings, amplitudes, -1)
      } else {
        // Below Q the intensity setting is ignored and only the duration applies.
        VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE)
      }
    vibrator.vibrate(effect)
  }

  override fun release() {
    // Nothing to release
  }

  /**
   * Set the configuration for the vibrator.
   * @param config The configuration to set
   */
  override fun setConfig(config: VibrationConfig) {
    this.config = config
  }

  /**
   * Returns the system [Vibrator] instance.
   *
   * Uses [VibratorManager] on Android 12+ (API 31), falls back to legacy object otherwise.
   */
  @Suppress("DEPRECATION")
  private fun lazyVibrator(context: Context): Vibrator {
    // VibratorManager exists only from API 31; earlier versions use the deprecated
    // VIBRATOR_SERVICE lookup.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      val vibratorManager =
        context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
      vibratorManager.defaultVibrator
    } else {
      context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
  }

  public companion object {
    @Volatile
    private var instance: VibrateInstance? = null

    /**
     * Get or create a singleton instance of VibrateInstance.
     */
    public fun getInstance(context: Context): VibrateInstance {
      // The lock is taken only while no instance exists; later calls read the volatile field
      // without locking.
      return instance
        ?: synchronized(this) {
          instance
            ?: VibrateInstance(context.applicationContext).also { instance = it }
        }
    }

    /**
     * Release the singleton instance and free up resources
     */
    public fun releaseInstance() {
      // Releasing holds nothing, so this only drops the reference and lets the next getInstance
      // rebuild with a fresh config.
      synchronized(this) {
        instance?.release()
        instance = null
      }
    }
  }
}
