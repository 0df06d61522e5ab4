package com.miroro.diamond.barcode.view.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.R
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.runBlocking

/**
 * [TextInputEditText] with custom handling for a [OnFocusChangeListener]
 */
class FocusAwareTextInputEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : TextInputEditText(context, attrs, defStyleAttr) {

    private var initialText: String = ""

    private var onTextEntered: ((String) -> Unit)? = null

    init {
        setOnFocusChangeListener { v, hasFocus -> handleFocusChange(v, hasFocus) }
    }

    private fun handleFocusChange(v: View, hasFocus: Boolean) {
        // handle loss of focus:
        if (!hasFocus) {
            // An empty or whitespace-only field on focus loss falls back to the last initial
            // value, and no callback fires.
            if (text.isNullOrBlank()) {
                setText(initialText)
            } else {
                // This fires on every focus loss with non-blank text, even when the text equals
                // the initial value.
                onTextEntered?.invoke(text.toString())
            }
        }
    }

    private fun setInitialValue(value: String) {
        initialText = value
        setText(initialText)
    }

    /**
     * Base initialization for a [FocusAwareTextInputEditText] that saves the initial value and sets [onTextEntered]
     * as the callback when the field loses focus with non-blank text
     *
     * @param initialValue The initial value for the field
     * @param onTextEntered Callback to be invoked when the field loses focus with non-blank text
     */
    fun init(initialValue: String, onTextEntered: (String) -> Unit) {
        setInitialValue(initialValue)
        this.onTextEntered = onTextEntered
    }

    /**
     * [init] for an integer value
     */
    fun initForLongValue(initialValue: Long, onLongEntered: (Long) -> Unit) {
        // Only the initial text is kept. A valid entry does not update initialText, so a later
        // blank or invalid entry reverts to the original value.
        init(initialValue.toString()) { txtVal ->
            val newInt = txtVal.toLongOrNull()
            // Text that does not parse as a Long, such as "12a" or a value beyond Long range, is
            // replaced by the initial text instead of being reported.
            if (newInt != null) {
                onLongEntered(newInt)
            } else {
                // text entered was an invalid integer
                setText(initialText)
            }
        }
    }

    /**
     * [initForLongValue] with a suspending callback run with [runBlocking]
     */
    fun initForLongValueBlocking(initialValue: Long, onLongEnteredBlocking: suspend (Long) -> Unit) {
        // runBlocking runs on the thread handling focus change and blocks it until the callback
        // returns.
        initForLongValue(initialValue) { value -> runBlocking { onLongEnteredBlocking(value) } }
    }
}
