/*
 * Lists the trigger gestures, hold start and hold stop plus three kinds of tap, each with its own
 * name as its string value.
 */
package com.miroro.stores.rfidscanner.enums

import expo.modules.kotlin.types.Enumerable

enum class TriggerAction(val value: String): Enumerable {
    HOLD_START("HOLD_START"),
    HOLD_STOP("HOLD_STOP"),
    TAP("TAP"),
    DOUBLE_TAP("DOUBLE_TAP"),
    SINGLE_TAP("SINGLE_TAP"),
}
