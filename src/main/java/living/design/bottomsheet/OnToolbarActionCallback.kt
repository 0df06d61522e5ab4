/*
 * A fun interface, so callers can pass a lambda that receives the pressed view.
 */
package living.design.bottomsheet

import android.view.View

/** Called when a sheet toolbar's close action is pressed. */
fun interface OnToolbarActionCallback {
    fun onCloseClicked(view: View)
}
