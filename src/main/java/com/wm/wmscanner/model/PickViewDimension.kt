/*
 * Carries overlay and pick-status sizes. It can only be created through the nested Builder because
 * the constructor is private.
 */
package com.wm.wmscanner.model

class PickViewDimension private constructor(
    val overlayHeight: Int?,
    val overlayWidth: Int?,
    private val pickStatusMinSize: Int?,
    private val pickStatusMaxSize: Int?
) {
    /**
     * Each setter stores its value and returns the same Builder so calls can be chained; any size
     * never set stays 0, not null.
     */
    data class Builder(
        private var overlayHeight: Int? = 0,
        private var overlayWidth: Int? = 0,
        private var pickStatusMinSize: Int? = 0,
        private var pickStatusMaxSize: Int? = 0,
    ) {
        fun overlayHeight(height: Int): Builder {
            this.overlayHeight = height
            return this
        }

        fun overlayWidth(width: Int): Builder {
            this.overlayWidth = width
            return this
        }

        fun pickStatusMinSize(minSize: Int): Builder {
            this.pickStatusMinSize = minSize
            return this
        }

        fun pickStatusMaxSize(maxSize: Int): Builder {
            this.pickStatusMaxSize = maxSize
            return this
        }

        /**
         * Copies the current values into a new instance, so later setter calls do not change
         * objects already built.
         */
        fun build(): PickViewDimension {
            return PickViewDimension(
                overlayHeight = overlayHeight,
                overlayWidth = overlayWidth,
                pickStatusMinSize = pickStatusMinSize,
                pickStatusMaxSize = pickStatusMaxSize
            )
        }
    }
}
