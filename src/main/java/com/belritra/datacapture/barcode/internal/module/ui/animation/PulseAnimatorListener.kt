/*
 * Tears down a pulse's AnimatorSet when it ends or is cancelled. It clears the view's reference to
 * the set and strips the update listeners and set listeners. Only on a normal end does it run the
 * callback, which PulsingView uses to start the next pulse.
 */
package com.belritra.datacapture.barcode.internal.module.ui.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator

internal class PulseAnimatorListener(
    val view: PulsingView,
    val onFinished: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationCancel(animation: Animator) {
        // This listener assumes the set built by PulsingView.playPulse, whose children are all
        // ValueAnimators; any other animator type throws ClassCastException here.
        with(animation as AnimatorSet) {
            PulsingView.clearAnimator(view)
            childAnimations.forEach {
                (it as ValueAnimator).removeAllUpdateListeners()
            }
            // This path does not call onFinished, so a cancelled pulse is not followed by another
            // one.
            removeAllListeners()
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        with(animation as AnimatorSet) {
            PulsingView.clearAnimator(view)
            childAnimations.forEach {
                (it as ValueAnimator).removeAllUpdateListeners()
            }
            removeAllListeners()
        }
        // This runs after cleanup, so the next pulse starts with the reference already cleared.
        onFinished()
    }
}
