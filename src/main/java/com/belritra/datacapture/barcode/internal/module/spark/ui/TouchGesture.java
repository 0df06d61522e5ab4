/*
 * Kinds of touch gesture: taps, four drag directions, long presses and moves.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui;

public enum TouchGesture {
    TOUCH_DOWN, CLICK, DRAG_UP, DRAG_RIGHT, DRAG_DOWN, DRAG_LEFT, LONG_PRESS_STARTED, LONG_PRESS_FINISHED, MOVE_STARTED, MOVE_FINISHED, TOUCH_UP
}
