/*
 * Turns the displacement between two touch points into a click or a drag in one of four
 * directions. Movement shorter than the system touch slop counts as a click. Longer movement is
 * classed by whichever axis moved further, and ties go to the horizontal direction.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import android.content.Context
import android.graphics.PointF
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * Classifies the movement between two points into a [TouchGesture].
 */
internal class TouchGestureDetector(context: Context) {

    /**
     * Squaring the slop lets distances be compared without taking a square root. For example, a
     * slop of 8 px becomes 64.
     */
    private val touchSlopSquared: Int = ViewConfiguration.get(context).scaledTouchSlop.let {
        it * it
    }

    fun gestureBetween(start: PointF, end: PointF): TouchGesture {
        val dx = end.x - start.x
        val dy = end.y - start.y
        // With a slop of 8 px, dx = 5 and dy = 5 give 50, which is below 64, so the result is
        // CLICK.
        val distanceSquared = dy * dy + dx * dx

        return when {
            distanceSquared < touchSlopSquared -> TouchGesture.CLICK
            // A dx of exactly zero falls into this branch, but any nonzero dy then wins the axis
            // test and yields DRAG_DOWN or DRAG_UP.
            dx >= 0f -> if (dy >= 0f) {
                if (abs(dx) >= abs(dy)) TouchGesture.DRAG_RIGHT else TouchGesture.DRAG_DOWN
            } else {
                // In screen coordinates a negative dy means upward movement. For example, dx = 3
                // and dy = -10 give 109, which is at least 64, and |dx| < |dy|, so the result is
                // DRAG_UP.
                if (abs(dx) >= abs(dy)) TouchGesture.DRAG_RIGHT else TouchGesture.DRAG_UP
            }
            else -> if (dy >= 0f) {
                // Equal magnitudes resolve horizontally. For example, dx = -6 and dy = 6 give
                // DRAG_LEFT.
                if (abs(dx) >= abs(dy)) TouchGesture.DRAG_LEFT else TouchGesture.DRAG_DOWN
            } else {
                if (abs(dx) >= abs(dy)) TouchGesture.DRAG_LEFT else TouchGesture.DRAG_UP
            }
        }
    }
}
