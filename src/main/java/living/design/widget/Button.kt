/*
 * Material button that reads the isUnderlined attribute at construction and, when it is true, adds
 * the underline flag to the text paint, with materialButtonStyle as the default style attribute.
 */
package living.design.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import living.design.R

class Button @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.materialButtonStyle
) : MaterialButton(context, attrs, defStyleAttr) {

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.Button, defStyleAttr, 0)
        try {
            val isUnderlined = array.getBoolean(R.styleable.Button_isUnderlined, false)
            if (isUnderlined) paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        } finally {
            // Recycling in finally releases the typed array even if reading the attribute throws.
            array.recycle()
        }
    }
}
