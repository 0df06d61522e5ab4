@file:JvmName("FeedbackConfigKt")

package com.miroro.diamond.barcode.view.model.feedback

/** Converts a string intensity value to a VibrationIntensity enum. */
public fun toVibrationIntensity(intensity: String): VibrationIntensity =
  when (intensity) {
    "LIGHT" -> VibrationIntensity.LIGHT
    "MEDIUM" -> VibrationIntensity.MEDIUM
    "HEAVY" -> VibrationIntensity.HEAVY
    else -> throw IllegalArgumentException("Unknown vibration intensity: $intensity")
  }
