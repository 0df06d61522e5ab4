/*
 * Wraps a concrete Brush so that asBrush always returns that brush, never null.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import com.belritra.datacapture.core.ui.style.Brush

internal data class SetBrush(
    val brush: Brush
) : BarcodePickBrush {

    override fun asBrush(): Brush {
        return brush
    }
}
