/*
 * Supplies a 64 dp left margin, converted to pixels, for the exit button.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object LeftMarginProvider : () -> Int {

    override fun invoke(): Int = 64.pxFromDp()
}
