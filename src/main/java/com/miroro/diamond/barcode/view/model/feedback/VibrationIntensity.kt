/*
 * Three vibration strengths for feedback, from lightest to heaviest.
 */
package com.miroro.diamond.barcode.view.model.feedback

enum class VibrationIntensity {
    LIGHT,
    MEDIUM,
    HEAVY
}
