package com.miroro.diamond.barcode.core.domain

import android.graphics.RectF

/**
 * Helper class to implement and wrap around RectF
 */
class Location(val rectF: RectF?) {

    /**
     * Constructor to create RectF from highest point and lowest point coordinates
     * @param top Float
     * @param left Float
     * @param bottom Float
     * @param right Float
     */
    constructor(top: Float, left: Float, bottom: Float, right: Float) : this (
        RectF(left, top, right, bottom)
    )

    /**
     * Constructor to create RectF from highest point and lowest point coordinates
     * @param points List<Float>
     */
    constructor(points: List<Float>) : this (
        RectF(points[0], points[1], points[2], points[3])
    )

    override fun toString(): String {
        // A null rectF prints "null" for each coordinate instead of throwing. Values appear in the
        // same order as the secondary constructors' parameters (top, left, bottom, right).
        return "TopLeft(${rectF?.top},${rectF?.left}), BottomRight(${rectF?.bottom},${rectF?.right})"
    }
}
