// Stand-in for the data capture SDK's copy of the spring animations (closed SDK, not served); it
// hands the work on to androidx.dynamicanimation.
package com.belritra.datacapture.core.ui.animation

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation as AndroidxDynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation as AndroidxSpringAnimation

object DynamicAnimation {
    @JvmField
    val TRANSLATION_X: AndroidxDynamicAnimation.ViewProperty = AndroidxDynamicAnimation.TRANSLATION_X

    @JvmField
    val TRANSLATION_Y: AndroidxDynamicAnimation.ViewProperty = AndroidxDynamicAnimation.TRANSLATION_Y
}

class SpringAnimation(view: View, property: AndroidxDynamicAnimation.ViewProperty) {
    private val animation = AndroidxSpringAnimation(view, property)

    fun setStartValue(value: Float) = apply { animation.setStartValue(value) }

    fun animateToFinalPosition(position: Float) = animation.animateToFinalPosition(position)
}
