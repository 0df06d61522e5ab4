/*
 * Icon that returns no drawable for any context. It is a separate object from EmptyIcon, so checks
 * against EmptyIcon do not match it.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import android.content.Context
import android.graphics.drawable.Drawable

internal object NullIcon : BarcodePickIcon {

    override fun getDrawable(context: Context): Drawable? {
        return null
    }
}
