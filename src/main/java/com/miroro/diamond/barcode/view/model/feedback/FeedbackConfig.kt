package com.miroro.diamond.barcode.view.model.feedback

/**
 * Configuration data class combining various feedback types (currently audio tone and
 * vibration options).
 *
 * @property isVibrationEnabled Whether to enable vibration feedback
 * @property isAudioEnabled Whether to enable audio feedback
 * @property vibrationConfig Configuration for vibration feedback
 */
public data class FeedbackConfig(
  public val isVibrationEnabled: Boolean = true,
  public val isAudioEnabled: Boolean = true,
  public val vibrationConfig: VibrationConfig? = null,
)
