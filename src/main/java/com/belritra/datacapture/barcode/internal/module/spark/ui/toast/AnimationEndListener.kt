/*
 * Runs a callback once an animation ends, after removing every listener from that animator so it
 * cannot fire again.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

internal class AnimationEndListener(private val onEnd: () -> Unit) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        animation.removeAllListeners()
        onEnd()
    }
}
