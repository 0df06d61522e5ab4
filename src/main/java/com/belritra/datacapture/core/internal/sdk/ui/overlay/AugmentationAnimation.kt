/*
 * Moves a view across the screen toward target points using two spring animations, one for each
 * axis. Both springs start at the given point, and each call to animateTo sends them toward a new
 * target.
 */
package com.belritra.datacapture.core.internal.sdk.ui.overlay

import android.view.View
import com.belritra.datacapture.core.common.geometry.Point
import com.belritra.datacapture.core.ui.animation.DynamicAnimation
import com.belritra.datacapture.core.ui.animation.SpringAnimation

class AugmentationAnimation(view: View, start: Point) {

    private val translationXAnimation =
        SpringAnimation(view, DynamicAnimation.TRANSLATION_X).apply {
            setStartValue(start.x)
        }

    private val translationYAnimation =
        SpringAnimation(view, DynamicAnimation.TRANSLATION_Y).apply {
            setStartValue(start.y)
        }

    /**
     * Only the final positions change here. The start values set at construction are never applied
     * again.
     */
    fun animateTo(final: Point) {
        translationXAnimation.animateToFinalPosition(final.x)
        translationYAnimation.animateToFinalPosition(final.y)
    }
}
