/*
 * Inflates a bottom sheet toolbar layout that holds a title and a close icon, and routes title
 * changes and close taps. A tap on the close icon goes first to an internal dispatcher and then to
 * closeClickListener. Setting title also updates the title's visibility and its accessibility pane
 * title, then notifies onTitleChange.
 */
package living.design.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import living.design.R

class BaseSheetToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val titleView: TextView
    val closeIconView: ImageView
    /**
     * Runs after each title set, once the text, visibility and pane title are already updated.
     */
    internal var onTitleChange: ((BaseSheetToolbar) -> Unit)? = null
    var closeClickListener: OnClickListener? = null
    private val closeDispatcher: OnToolbarActionDispatcher = OnToolbarActionDispatcher()

    init {
        View.inflate(context, R.layout.living_design_bottom_sheet_toolbar, this)
        // The inflated layout must contain both title and icon_close, or these lookups throw
        // during construction.
        titleView = findViewById<TextView>(R.id.title)!!
        closeIconView = findViewById<ImageView>(R.id.icon_close)!!
        // Dispatcher callbacks run before the public listener, and that listener always receives
        // closeIconView.
        closeIconView.setOnClickListener { view ->
            closeDispatcher.onToolbarActionPressed(view)
            closeClickListener?.onClick(closeIconView)
        }
    }

    var title: CharSequence?
        get() = titleView.text
        set(title) {
            titleView.text = title
            // INVISIBLE rather than GONE keeps the title's layout space when it is null, so the
            // close icon does not shift.
            titleView.visibility = if (null != title) VISIBLE else INVISIBLE
            accessibilityTitle = title
            onTitleChange?.invoke(this)
        }

    var accessibilityTitle: CharSequence?
        get() = ViewCompat.getAccessibilityPaneTitle(titleView)
        set(title) {
            ViewCompat.setAccessibilityPaneTitle(titleView, title)
        }

    fun setAccessibilityHeadingTitle(isHeading: Boolean) {
        ViewCompat.setAccessibilityHeading(titleView, isHeading)
    }

    /**
     * Set the visibility of the Close icon
     *
     * @param visible Set to true if the Close icon should be visible
     */
    fun setCloseVisibility(visible: Boolean) {
        closeIconView.visibility = if (visible) VISIBLE else INVISIBLE
    }

    /**
     * Set a listener to be called when the Close button is clicked
     *
     * @param listener The callback to receive calls on click
     */
    fun setOnCloseListener(listener: OnClickListener) {
        closeClickListener = listener
    }
}
