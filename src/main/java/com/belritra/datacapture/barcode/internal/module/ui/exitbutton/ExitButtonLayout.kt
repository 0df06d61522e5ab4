/*
 * Builds the exit button as a clickable RelativeLayout. It holds a 40 dp ripple view at the top
 * centre and a single-line white label at the bottom centre, with an accessibility description
 * from a string resource. The layout itself takes the clicks, so a listener set on it covers both
 * children.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import android.content.Context
import android.graphics.Color
import android.text.Layout
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.belritra.datacapture.barcode.R
import com.belritra.datacapture.barcode.internal.sdk.count.ui.BarcodeCountViewDefaults
import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal class ExitButtonLayout(context: Context) : RelativeLayout(context, null, 0) {

    val rippleView = View(context, null, 0).apply {
        background = resources.getDrawable(R.drawable.sc_button_exit_ripple, context.theme)
        // A fixed 40 dp square sets the button's visual size; the label below is capped to the
        // same width.
        layoutParams = LayoutParams(40.pxFromDp(), 40.pxFromDp()).apply {
            addRule(ALIGN_PARENT_TOP)
            addRule(CENTER_HORIZONTAL)
        }
    }

    val labelView = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        // With a 40 dp width cap, one line and hyphenation off, a longer label ends in an ellipsis
        // instead of wrapping.
        maxWidth = 40.pxFromDp()
        maxLines = 1
        hyphenationFrequency = Layout.HYPHENATION_FREQUENCY_NONE
        ellipsize = TextUtils.TruncateAt.END
        text = BarcodeCountViewDefaults.exitButtonText
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(ALIGN_PARENT_BOTTOM)
            addRule(CENTER_HORIZONTAL)
        }
    }

    init {
        // Makes the layout itself the click and focus target, which ExitButtonHolder relies on
        // when it sets the click listener.
        isClickable = true
        isFocusable = true

        contentDescription = context.getString(R.string.sc_button_exit_contentDescription)

        addView(rippleView)
        addView(labelView)
    }
}
