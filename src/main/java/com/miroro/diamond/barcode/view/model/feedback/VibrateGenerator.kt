package com.miroro.diamond.barcode.view.model.feedback

/**
 * Interface for generating vibration feedback.
 * This interface defines methods that any implementation of a vibration generator must provide.
 */
public interface VibrateGenerator {
  /**
   * Trigger the vibration pattern.
   * Default duration of 320 is suitable for most device vibrations.
   * @param durationMs Duration in milliseconds
   */
  public fun vibrate(durationMs: Long? = null)

  /**
   * Release any resources held by the vibrator.
   * After calling this method, the vibrator should not be used until reinitialized.
   */
  public fun release()

  /**
   * Set the configuration for the vibrator.
   * @param config The configuration to set
   */
  public fun setConfig(config: VibrationConfig)
}
