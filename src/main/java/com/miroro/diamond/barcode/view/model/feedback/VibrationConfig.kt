package com.miroro.diamond.barcode.view.model.feedback

/**
 * Data class for holding vibration configuration.
 * @property durationMs Duration of the vibration in milliseconds
 * @property intensity Intensity level of the vibration (LIGHT, MEDIUM, HEAVY)
 */
public data class VibrationConfig(
  val durationMs: Long = DEFAULT_VIBRATION_DURATION_MS,
  val intensity: VibrationIntensity = VibrationIntensity.HEAVY,
)
