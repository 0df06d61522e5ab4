/*
 * Owns one lazily built exit button. attachTo adds it to a RelativeLayout, sets its visibility and
 * look, and positions it through the positioner; hide reapplies that positioning. Clicks go to
 * whichever listener was set last.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.ui.viewpositioner.ViewPositioner
import com.belritra.datacapture.barcode.pick.ui.ExitButtonCallback

internal class ExitButtonHolder(
    listenerFactory: ExitButtonFactoryImpl,
    positioner: ExitButtonPositioner
) : ExitButtonWrapper {

    private val positioner: ViewPositioner = positioner

    /**
     * Created on first access, normally in attachTo; the click handler reads clickListener at
     * click time, so a listener set later still takes effect.
     */
    private val button by lazy {
        listenerFactory.createButton().apply {
            setOnClickListener { clickListener?.invoke() }
        }
    }

    private var clickListener: (() -> Unit)? = null

    /**
     * Assigned in attachTo; calling hide before attachTo throws because this is still
     * uninitialized.
     */
    private lateinit var parent: RelativeLayout

    override fun attachTo(parent: ViewGroup, data: ExitButtonState) {
        // A parent that is not a RelativeLayout throws ClassCastException here.
        this.parent = parent as RelativeLayout
        parent.addView(button)
        // INVISIBLE rather than GONE keeps a disabled button's space in the layout.
        button.visibility = if (data.enabled) View.VISIBLE else View.INVISIBLE
        button.labelView.visibility = View.GONE
        button.rippleView.background.level = 1
        hide()
    }

    override fun setPickListener(listener: ExitButtonCallback) {
        clickListener = listener
    }

    override fun hide() {
        positioner.positionView(button, parent)
    }
}
