/*
 * Animates a container's fade-out and its size and position changes. fadeOut starts an alpha
 * animation to 0 and keeps it in fadeAnimator until it ends, then runs the caller's action.
 * cancelFade stops the fade and restores full opacity. runIfFading acts only while a fade is held
 * and sets useDelay. animateSize changes width, height and x/y together over 500 ms.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.util.Size
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator

class PreviewAnimator(val container: ViewGroup) {

    /**
     * Manage fade in/out - store reference to animator, allow cancel, post action after fade, determine whether to use delay, etc.
     */
    var fadeAnimator: ViewPropertyAnimator? = null
    var useDelay = false

    /**
     * useDelay is read for both the duration and the start delay, then reset. So only the single
     * fade after runIfFading takes 500 ms after a 500 ms delay, and every other fade is immediate.
     */
    fun fadeOut(endAction: () -> Unit) {
        val endListener = { onFadeEnded(endAction) }
        fadeAnimator = container
                .animate()
                .alpha(0.0f)
                .setDuration(if (useDelay) 500L else 0L)
                .setStartDelay(if (useDelay) 500L else 0L)
                .setInterpolator(LinearInterpolator())
                .withEndAction(endListener)
        useDelay = false
    }

    private fun onFadeEnded(endAction: () -> Unit) {
        fadeAnimator = null
        endAction()
    }

    /**
     * A cancelled ViewPropertyAnimator does not run its withEndAction, so fadeAnimator keeps its
     * value and the caller's end action is skipped.
     */
    fun cancelFade() {
        fadeAnimator?.cancel()
        container.alpha = 1.0f
    }

    /**
     * Acts only while fadeAnimator is non-null. It resets alpha to 1, sets useDelay for the next
     * fadeOut, and runs the action, without cancelling the current fade.
     */
    fun runIfFading(action: () -> Unit) {
        fadeAnimator?.let {
            container.alpha = 1.0f
            useDelay = true
            action.invoke()
        }
    }

    fun animateSize(layoutParams: ViewGroup.MarginLayoutParams,
                    position: PointF,
                    currentSize: Size,
                    nextSize: Size,
                    onEndAction: () -> Unit) {
        val widthAnimator = ValueAnimator.ofInt(currentSize.width, nextSize.width)
        val widthListener = { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            layoutParams.width = value
            container.requestLayout()
        }
        widthAnimator.addUpdateListener(widthListener)

        val heightAnimator = ValueAnimator.ofInt(currentSize.height, nextSize.height)
        val heightListener = { animation: ValueAnimator ->
            val value = animation.animatedValue as Int
            layoutParams.height = value
        }
        heightAnimator.addUpdateListener(heightListener)

        // x and y move from their current values to the target position while the size changes.
        val xPositionAnimator = ObjectAnimator.ofFloat(container, "x", position.x)
        val yPositionAnimator = ObjectAnimator.ofFloat(container, "y", position.y)

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(widthAnimator, heightAnimator, xPositionAnimator, yPositionAnimator)
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.duration = 500L
        // AnimationEndListener receives both size animators and the caller's end action.
        animatorSet.addListener(AnimationEndListener(widthAnimator, heightAnimator, onEndAction))
        animatorSet.start()
    }

}
