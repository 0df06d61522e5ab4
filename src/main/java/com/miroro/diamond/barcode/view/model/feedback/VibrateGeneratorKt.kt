@file:JvmName("VibrateGeneratorKt")

package com.miroro.diamond.barcode.view.model.feedback

/** Default duration for vibration in milliseconds. */
public const val DEFAULT_VIBRATION_DURATION_MS: Long = 320
