package living.design.widget

import android.content.Context
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.snackbar.Snackbar

/**
 * [ScrollCallout] is a [Callout] that implements [CoordinatorLayout.AttachedBehavior].
 */
abstract class ScrollCallout(context: Context) : Callout(context), CoordinatorLayout.AttachedBehavior {

    /**
     * Base [CoordinatorLayout.Behavior] for [ScrollCallout]s.
     */
    abstract class CalloutBaseBehavior : CoordinatorLayout.Behavior<ScrollCallout>() {
        /**
         * Returning true reports that the callout changed on every Snackbar move, even when
         * nothing did.
         */
        override fun onDependentViewChanged(parent: CoordinatorLayout, child: ScrollCallout, dependency: View): Boolean {
            scrollOutOfCoordinatorLayout(parent, child, dependency)

            return true
        }

        override fun onDependentViewRemoved(parent: CoordinatorLayout, child: ScrollCallout, dependency: View) {
            super.onDependentViewRemoved(parent, child, dependency)
        }

        /**
         * Only Snackbar layouts act as dependencies; other views never trigger these callbacks.
         */
        override fun layoutDependsOn(parent: CoordinatorLayout, child: ScrollCallout, dependency: View): Boolean {
            return dependency is Snackbar.SnackbarLayout
        }

        /**
         * Specifies scrolling logic.
         */
        protected abstract fun scrollOutOfCoordinatorLayout(
            parent: CoordinatorLayout,
            callout: ScrollCallout,
            anchor: View
        )
    }

    /**
     * Behavior that hides the [ScrollCallout] while its anchor is [View.VISIBLE].
     */
    class CalloutHideBehavior : CalloutBaseBehavior() {
        override fun scrollOutOfCoordinatorLayout(parent: CoordinatorLayout, callout: ScrollCallout, anchor: View) {
            // The callout is shown only while the anchor is not VISIBLE; INVISIBLE and GONE
            // anchors both reveal it.
            callout.visibility = if (anchor.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Behavior that moves the [ScrollCallout] along with its anchor while the anchor is [View.VISIBLE].
     */
    class CalloutScrollViewBehavior : CalloutBaseBehavior() {

        /**
         * Reused buffers of [x, y] screen coordinates avoid allocating on every dependency change.
         */
        private val anchorRect = IntArray(2)

        private val parentRect = IntArray(2)
        override fun scrollOutOfCoordinatorLayout(parent: CoordinatorLayout, callout: ScrollCallout, anchor: View) {
            if (anchor.visibility == View.VISIBLE) {
                parent.getLocationOnScreen(parentRect)
                anchor.getLocationOnScreen(anchorRect)

                // Offset of the anchor below the parent's top, e.g. anchor at y=900 and parent at
                // y=200 gives 700f.
                val targetY = (anchorRect[1] - parentRect[1]).toFloat()

                // Only move while the anchor is still below the top edge of the parent.
                if (callout.translationY != targetY && anchorRect[1] > parentRect[1]) {
                    callout.translationY = targetY
                }
            } else {
                // A hidden anchor returns the callout to its laid-out position.
                callout.translationY = 0f
            }
        }
    }
}
