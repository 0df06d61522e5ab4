/*
 * A checked text view that flips its checked state on each click, swaps the check-mark drawable to
 * match and then reports the new state through onCheckedChanged.
 */
package com.miroro.diamond.barcode.view.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.miroro.diamond.barcode.ui.view.R
import kotlinx.coroutines.runBlocking

/**
 * A [CheckedTextView] that provides functionality similar to a [ToggleButton]
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ToggleableCheckedTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckedTextView(context, attrs, defStyleAttr) {
    /**
     * The toggle goes through the overridden setChecked, so the drawable is updated before the
     * callback sees the new state.
     */
    private fun handleClick(v: View) {
        // toggle checked state
        isChecked = !isChecked
        onCheckedChanged?.invoke(isChecked)
    }

    /**
     * Callback to invoke on toggle
     */
    var onCheckedChanged: ((Boolean) -> Unit)? = null
        set(value) {
            field = value
        }

    /**
     * Update [onCheckedChanged] callback to be a suspending function
     */
    var onCheckedChangedBlocking: (suspend (Boolean) -> Unit)?
        set(value) {
            // Installs a wrapper that blocks the clicking thread until the suspend callback
            // returns. Setting null still installs a wrapper that does nothing, and the getter
            // always returns null.
            onCheckedChanged = { b -> runBlocking { value?.invoke(b) } }
        }
        get() = null

    init {
        // Replacing this click listener from outside stops the toggling.
        setOnClickListener {
            handleClick(it)
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)

        setCheckMarkDrawable(
            if (isChecked) {
                R.drawable.ic_check_circle_outline_enabled
            } else {
                R.drawable.ic_check_circle_outline_disabled
            }
        )
    }
}
