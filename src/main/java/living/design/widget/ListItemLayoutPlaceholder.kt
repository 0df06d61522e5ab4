/*
 * A ConstraintLayout placeholder that copies its content view's vertical constraints and vertical
 * bias onto its own layout params before each layout pass. setContentId records the id, and
 * updatePreLayout later uses it to look up the content view in the container.
 */
package living.design.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Placeholder

/**
 * The Placeholder of ListItem to have the same vertical bias with the content
 */
internal class ListItemLayoutPlaceholder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Placeholder(context, attrs, defStyleAttr) {

    /**
     * Stays -1 until setContentId runs.
     */
    private var contentId = -1

    override fun setContentId(id: Int) {
        super.setContentId(id)
        contentId = id
    }

    override fun updatePreLayout(container: ConstraintLayout) {
        super.updatePreLayout(container)

        // Nothing is copied when no view with that id is found in the container.
        container.findViewById<View>(contentId)?.let { contentView ->
            val contentLayoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                // All four vertical anchors are copied, unset ones included, so no anchor is left
                // over from an earlier pass.
                topToBottom = contentLayoutParams.topToBottom
                topToTop = contentLayoutParams.topToTop
                bottomToBottom = contentLayoutParams.bottomToBottom
                bottomToTop = contentLayoutParams.bottomToTop
                verticalBias = contentLayoutParams.verticalBias
            }
        }
    }
}
