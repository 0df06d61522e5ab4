/*
 * Deferred action that removes a given view from the layout fixed at construction, ignoring its
 * argument.
 */
package com.belritra.datacapture.core.internal.module.ui.control.layout

import android.view.View

class RemoveViewFromLayoutAction(
    private val layout: ControlLayout,
    private val view: View
) : (ControlLayout) -> Unit {

    override fun invoke(it: ControlLayout) {
        layout.removeView(view)
    }
}
