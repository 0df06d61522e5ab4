/*
 * A callback that starts the next pulse on the given view.
 */
package com.belritra.datacapture.barcode.internal.module.ui.animation

internal class PulseRestartAction(private val view: PulsingView) : () -> Unit {

    override fun invoke() {
        PulsingView.animatePulse(view)
    }
}
