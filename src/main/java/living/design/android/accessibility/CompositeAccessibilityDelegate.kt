/*
 * Sends every accessibility callback to a list of delegates, so several can decorate the same
 * view; the list starts with the constructor's delegate and can be changed afterwards.
 */
package living.design.android.accessibility

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * An [AccessibilityDelegateCompat] that hands each call on to all of its [listeners], in order.
 */
class CompositeAccessibilityDelegate(delegate: AccessibilityDelegateCompat) : AccessibilityDelegateCompat() {

    /**
     * Public and mutable so callers can add delegates later; a later delegate sees node info or
     * events after earlier ones have changed them.
     */
    val listeners: MutableList<AccessibilityDelegateCompat> = mutableListOf(delegate)

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        listeners.forEach { it.onInitializeAccessibilityNodeInfo(host, info) }
    }

    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        listeners.forEach { it.onInitializeAccessibilityEvent(host, event) }
    }

    override fun onPopulateAccessibilityEvent(host: View, event: AccessibilityEvent) {
        listeners.forEach { it.onPopulateAccessibilityEvent(host, event) }
    }

    /**
     * map calls every listener before any result is checked, so all of them act even after one has
     * handled the action; the result is true when at least one returned true, and false for an
     * empty list.
     */
    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean =
        listeners.map { it.performAccessibilityAction(host, action, args) }.any { it }
}
