/*
 * A square image button whose side length and uniform padding come from one of three dimension
 * pairs in Size. The init block reads size, icon and enabled state from XML attributes, then
 * applies a fixed background, an icon tint selector and FIT_CENTER scaling. setSize stores the
 * chosen Size and applies its padding, and onMeasure later reads that stored Size to report the
 * view's measured dimensions.
 */
package living.design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.annotation.DimenRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat

import living.design.R

class IconButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * Read by onMeasure on every pass, so it must always match the padding last applied by
     * setSize.
     */
    internal var size: Size = Size.SMALL

    init {
        background = AppCompatResources.getDrawable(context, R.drawable.living_design_icon_button_background)
        context.obtainStyledAttributes(attrs, R.styleable.IconButton, defStyleAttr, 0)
            .apply {
                try {
                    // Picks the Size whose type equals the attribute value, for example 1 gives
                    // MEDIUM; a value other than 0, 1 or 2 makes first throw
                    // NoSuchElementException.
                    val size = Size.values().first { it.type == getInt(R.styleable.IconButton_iconButtonSize, Size.SMALL.type) }
                    setSize(size)
                    setImageDrawable(getDrawable(R.styleable.IconButton_iconButtonIcon))
                    isEnabled = getBoolean(R.styleable.IconButton_android_enabled, true)
                    // The tint is a color state list, so the icon color follows the button's
                    // state, such as enabled or disabled.
                    imageTintList =
                        ResourcesCompat.getColorStateList(this@IconButton.resources, R.color.living_design_icon_button_image_selector, context.theme)
                } finally {
                    // The typed array is recycled in finally, so it is returned even if reading an
                    // attribute throws.
                    recycle()
                }
            }
        scaleType = ImageView.ScaleType.FIT_CENTER
    }

    fun setIcon(iconResId: Int?) {
        setImageDrawable(iconResId?.let { AppCompatResources.getDrawable(context, it) })
    }

    /**
     * Padding is the same on all four sides, so the icon gets a square area inside the square
     * bounds that onMeasure reports.
     */
    fun setSize(size: Size) {
        this.size = size
        val padding = resources.getDimensionPixelSize(size.paddingResId)
        setPadding(padding, padding, padding, padding)
        // requestLayout is needed because onMeasure computes its result from the new size.
        invalidate()
        requestLayout()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Ties clickability to the enabled state, so a disabled button also stops taking clicks.
        isClickable = isEnabled
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width and height both start from the same dimension, giving a square;
        // resolveSizeAndState then uses the parent's size under EXACTLY, caps the value under
        // AT_MOST and keeps it under UNSPECIFIED.
        val measuredSize = resources.getDimensionPixelSize(size.sizeResId)
        setMeasuredDimension(
            View.resolveSizeAndState(measuredSize, widthMeasureSpec, 1),
            View.resolveSizeAndState(measuredSize, heightMeasureSpec, 0)
        )
    }

    enum class Size(val type: Int, @DimenRes val sizeResId: Int, @DimenRes val paddingResId: Int) {
        SMALL(0, R.dimen.living_design_icon_button_size_small, R.dimen.living_design_icon_button_padding_small),
        MEDIUM(1, R.dimen.living_design_icon_button_size_medium, R.dimen.living_design_icon_button_padding_medium),
        LARGE(2, R.dimen.living_design_icon_button_size_large, R.dimen.living_design_icon_button_padding_large)
    }

}
