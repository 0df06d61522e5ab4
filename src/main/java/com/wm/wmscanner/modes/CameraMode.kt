/*
 * Defines three camera states, each paired with a string label.
 */
package com.wm.wmscanner.modes

enum class CameraMode(val type: String) {
    START("Start"),
    STOP("stop"),
    PAUSE("pause")
}
