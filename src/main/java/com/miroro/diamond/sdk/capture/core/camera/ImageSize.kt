/*
 * Holds a width and height pair with text, aspect ratio and validity helpers.
 */
package com.miroro.diamond.sdk.capture.core.camera

import kotlin.math.max
import kotlin.math.min

data class ImageSize(val width: Int, val height: Int) {

    fun equals(other: ImageSize?): Boolean {
        return other != null && height == other.height && width == other.width
    }

    override fun toString(): String {
        return "$width x $height"
    }

    /**
     * Independent of orientation: 1920 x 1080 and 1080 x 1920 both give about 1.78.
     */
    fun aspectRatio(): Double {
        return max(width, height).toDouble() / min(width, height)
    }

    fun isValid(): Boolean {
        return width > 0 && height > 0
    }
}
