/*
 * Draws a radial-gradient disc that grows from its centre and fades out, again and again,
 * optionally leaving a transparent circular hole in the middle. It implements Animatable so
 * callers drive it with start and stop. Each pulse is an AnimatorSet built by playPulse; on normal
 * end its listener invokes a PulseRestartAction, which calls animatePulse again. Pulses therefore
 * loop while running is true. Detaching cancels the set but keeps the flag, so reattaching resumes
 * the loop.
 */
package com.belritra.datacapture.barcode.internal.module.ui.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.drawable.Animatable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

internal class PulsingView(
    context: Context,
    private val size: Int,
    private val holeDiameter: Int,
    private var colors: IntArray
) : View(context), Animatable {

    /**
     * Set by start and cleared by stop; animatePulse returns early when it is false, which ends
     * the restart loop.
     */
    private var running: Boolean = false
    private var pulseAnimator: AnimatorSet? = null
    /**
     * The scale factor applied around the centre in draw; 0 draws nothing until the first
     * animation update.
     */
    private var scale: Float = 0f

    // Circle in the middle that stays transparent while pulsing.
    private val holePath: Path? = if (holeDiameter != 0) {
        Path().apply {
            // With size 200 and holeDiameter 80, the hole is centred at (100, 100) with radius 40.
            addCircle((size / 2).toFloat(), (size / 2).toFloat(), (holeDiameter / 2).toFloat(), Path.Direction.CW)
        }
    } else {
        null
    }

    companion object {

        /**
         * Called from PulseAnimatorListener once a set ends or is cancelled, so a finished set is
         * not cancelled again later.
         */
        fun clearAnimator(pulsingView: PulsingView) {
            pulsingView.pulseAnimator = null
        }

        /**
         * Resets to full opacity and zero scale before each pulse, so every pulse starts from a
         * point.
         */
        fun animatePulse(pulsingView: PulsingView) {
            if (!pulsingView.running) {
                return
            }
            with(pulsingView) {
                visibility = View.VISIBLE
                alpha = 1f
                scale = 0f
                invalidate()
                playPulse(PulseRestartAction(this))
            }
        }
    }

    init {
        // Inside apply, setColors resolves to the drawable's own method, not the view's; a radius
        // of half the size makes the gradient span the whole disc.
        background = GradientDrawable().apply {
            setColors(colors)
            gradientType = GradientDrawable.RADIAL_GRADIENT
            shape = GradientDrawable.OVAL
            gradientRadius = size / 2f
        }
        // Stays hidden until start is called while attached, or until the view is attached after
        // start.
        visibility = View.GONE
    }

    override fun draw(canvas: Canvas) {
        canvas.save()
        // The clip is applied before scaling, so the hole keeps its fixed diameter while the disc
        // grows around it.
        holePath?.let { canvas.clipOutPath(it) }
        val centerX: Float = size / 2f
        val centerY: Float = size / 2f
        canvas.scale(scale, scale, centerX, centerY)
        super.draw(canvas)
        canvas.restore()
    }

    override fun isRunning(): Boolean = running

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (running) {
            animatePulse(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // running is left unchanged here so that onAttachedToWindow can resume pulsing.
        pulseAnimator?.cancel()
        pulseAnimator = null
        visibility = View.GONE
    }

    override fun start() {
        if (running) {
            return
        }
        running = true
        // When not attached, only the flag is set; onAttachedToWindow starts the pulse later.
        if (isAttachedToWindow) {
            visibility = View.VISIBLE
            animatePulse(this)
        }
    }

    override fun stop() {
        // Cancelling goes through onAnimationCancel, which schedules no new pulse; clearing
        // running also stops any pending restart.
        pulseAnimator?.cancel()
        pulseAnimator = null
        visibility = View.GONE
        running = false
    }

    fun setColors(colors: IntArray) {
        // contentEquals compares elements, so an equal but different array skips the update.
        if (this.colors.contentEquals(colors)) {
            return
        }
        this.colors = colors
        (background as? GradientDrawable)?.setColors(colors)
    }

    private fun playPulse(onFinished: () -> Unit) {
        // Cancels any set still playing, so only one pulse drives scale and alpha at a time.
        pulseAnimator?.cancel()

        val scaleAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = PathInterpolator(0.4f, 0f, 0.2f, 1f)
            duration = 1000L
            addUpdateListener {
                this@PulsingView.scale = it.animatedValue as Float
                this@PulsingView.invalidate()
            }
        }

        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            interpolator = LinearInterpolator()
            // The fade starts at 600 ms and lasts 400 ms, so it reaches 0 exactly when the 1000 ms
            // growth ends.
            startDelay = 600L
            duration = 400L
            addUpdateListener {
                this@PulsingView.alpha = it.animatedValue as Float
            }
        }

        pulseAnimator = AnimatorSet().apply {
            playTogether(scaleAnimator, fadeOutAnimator)
            addListener(PulseAnimatorListener(this@PulsingView, onFinished))
            start()
        }
    }
}
