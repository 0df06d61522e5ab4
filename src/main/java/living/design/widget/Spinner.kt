/*
 * An image view that plays a looping animated vector drawable as a busy indicator. The init block
 * chooses one of two drawables by the spinnerSize attribute and starts it. Each attach registers
 * an end callback that restarts the animation while the window has focus. Setting
 * cancelOnAnimationEndCallback stops the loop: the next animation end, or a detach, runs that
 * callback once instead of restarting.
 */
package living.design.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import living.design.R

/**
 * Living design spinner
 */
class Spinner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.walmartSpinner
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Indexed by spinnerSize: 0 picks the first drawable and 1 the smaller one; any other value
     * throws IndexOutOfBoundsException.
     */
    private val avdResIds = listOf(R.drawable.living_design_ic_anim_spark_spinner, R.drawable.living_design_ic_anim_spark_spinner_small)

    /**
     * Nullable because AnimatedVectorDrawableCompat.create can return null, so every use goes
     * through a safe call.
     */
    internal val avd: AnimatedVectorDrawableCompat?

    init {
        context.obtainStyledAttributes(attrs, R.styleable.Spinner, defStyleAttr, 0)
            .apply {
                try {
                    avd = AnimatedVectorDrawableCompat.create(context, avdResIds[getInt(R.styleable.Spinner_spinnerSize, 0)])
                } finally {
                    recycle()
                }
            }

        setImageDrawable(avd)
        avd?.start()
        // A polite live region lets accessibility services announce changes to this view.
        accessibilityLiveRegion = View.ACCESSIBILITY_LIVE_REGION_POLITE
        contentDescription = resources.getString(R.string.living_design_spinner_default_content_description)
    }

    /**
     * Restarts the animation when the window regains focus.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        // Restarts only on gaining focus; nothing is stopped on losing it.
        if (hasWindowFocus) {
            avd?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A pending stop callback runs once on detach, so it is not lost when the end callback is
        // removed.
        cancelOnAnimationEndCallback?.let {
            it.invoke()
            cancelOnAnimationEndCallback = null
        }
        // Removes the end callback so a detached view does not restart the animation;
        // onAttachedToWindow registers it again.
        avd?.clearAnimationCallbacks()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerAnimationCallback()
        // Starts only when focused, matching the focus check in the end callback.
        if (hasWindowFocus()) {
            avd?.start()
        }
    }

    private fun registerAnimationCallback() {
        avd?.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Posted so the restart or the stop runs on the view's thread after the drawable
                // has finished its end handling.
                post {
                    val localCancelOnAnimationEndCallback = cancelOnAnimationEndCallback
                    when {
                        // A pending stop callback takes priority over restarting; it is cleared so
                        // it runs at most once.
                        localCancelOnAnimationEndCallback != null -> {
                            localCancelOnAnimationEndCallback.invoke()
                            cancelOnAnimationEndCallback = null
                        }
                        hasWindowFocus() -> {
                            avd?.start()
                        }
                    }
                }
            }
        })
    }

    /**
     * Run once at the end of the current animation cycle, or on detach, and then cleared; while it
     * is set, the animation does not restart.
     */
    var cancelOnAnimationEndCallback: (() -> Unit)? = null
}
