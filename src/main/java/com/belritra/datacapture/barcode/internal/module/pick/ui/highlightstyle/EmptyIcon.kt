/*
 * Icon with no drawable for any context, used as the fallback for unset icons.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import android.content.Context
import android.graphics.drawable.Drawable

internal object EmptyIcon : BarcodePickIcon {
    override fun getDrawable(context: Context): Drawable? = null
}
