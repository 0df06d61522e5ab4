/*
 * Calls onCloseClicked with the pressed view on each queued callback, from the deque's last
 * element back to its first.
 */
package living.design.bottomsheet

import android.view.View
import java.util.ArrayDeque

class OnToolbarActionDispatcher {
  private val onToolbarActionCallbacks = ArrayDeque<OnToolbarActionCallback>()

  fun onToolbarActionPressed(view: View) {
    val iterator = onToolbarActionCallbacks.descendingIterator()
    while (iterator.hasNext()) {
      iterator.next().onCloseClicked(view)
    }
  }
}
