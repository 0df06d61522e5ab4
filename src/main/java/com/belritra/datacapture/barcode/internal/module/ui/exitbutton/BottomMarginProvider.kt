/*
 * Supplies a 54 dp bottom margin, converted to pixels, for the exit button.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import com.belritra.datacapture.core.internal.sdk.utils.pxFromDp

internal object BottomMarginProvider : () -> Int {

    override fun invoke(): Int = 54.pxFromDp()
}
