/*
 * Runs as a Runnable that fades the overlay's opacity property from 0 to 255 over 50 ms at a
 * linear rate. It first cancels any fade held in the view's overlayAnimator and then stores the
 * new animator there. The listener clears that field again when the fade ends or is cancelled.
 */
package com.miroro.diamond.barcode.view.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.animation.LinearInterpolator
import java.lang.ref.WeakReference

internal class AnimateLayoutToSmoothDrawingTransitions(private val view: BarcodeScanView, private val overlay: PreviewOverlay) : Runnable {

    override
    fun run() {
        // Cancelling first keeps two fades from writing opacity at the same time. The old
        // animator's cancel callback clears the field before the new animator is stored below.
        view.overlayAnimator?.cancel()
        val weakReference = WeakReference<PreviewOverlay>(
            overlay
        )

        // ObjectAnimator calls the overlay's opacity setter by reflection on each frame, so the
        // property name has to match that setter.
        val animator = ObjectAnimator.ofInt(
            overlay,
            "opacity",
            0,
            255
        ).apply {
            duration = 50L
            interpolator = LinearInterpolator()
            repeatCount = 0
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    view.overlayAnimator = null
                    removeListener(this)
                }

                override fun onAnimationEnd(animation: Animator) {
                    view.overlayAnimator = null
                    removeListener(this)
                }
            })
        }
        if (weakReference.get() != null) {
            animator.start()
        } else {
            view.overlayAnimator = null
        }
        view.overlayAnimator = animator
    }
}
