package living.design.android.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat

object WalmartAccessibilityCompat {

    /**
     * This function helps to chain [AccessibilityDelegateCompat] calls.
     * If a [CompositeAccessibilityDelegate] has previously been set to the view,
     * its listeners will be added to the list of listeners that the
     * new [CompositeAccessibilityDelegate] will call.
     */
    @JvmStatic
    fun setAccessibilityDelegate(view: View, delegate: AccessibilityDelegateCompat) {
        val walmartAccessibilityDelegate = CompositeAccessibilityDelegate(delegate)
        // Only a CompositeAccessibilityDelegate is merged; any other existing delegate is replaced
        // outright.
        val currentDelegate = ViewCompat.getAccessibilityDelegate(view)
        if (currentDelegate is CompositeAccessibilityDelegate) {
            // Listeners already on the view are carried over, so the new delegate runs alongside
            // them instead of replacing them; without this, earlier delegates would be dropped.
            walmartAccessibilityDelegate.listeners.addAll(currentDelegate.listeners)
        }
        ViewCompat.setAccessibilityDelegate(view, walmartAccessibilityDelegate)
    }
}
