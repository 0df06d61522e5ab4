/*
 * Icon backed by a drawable resource id. The drawable is loaded lazily from the first context that
 * yields one and then reused.
 */
package com.belritra.datacapture.barcode.internal.module.pick.ui.highlightstyle

import android.content.Context
import android.graphics.drawable.Drawable

internal class ResourceIcon(
    private val resId: Int
) : BarcodePickIcon {

    private var drawable: Drawable? = null

    override fun getDrawable(context: Context): Drawable? {
        if (drawable == null) {
            // A null result is not cached, so the next call tries the load again.
            drawable = context.getDrawable(resId)
        }
        return drawable
    }

    /**
     * Equality and the hash depend only on resId, so two icons for the same resource compare equal
     * whether or not either has loaded its drawable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as ResourceIcon

        if (resId != other.resId) return false

        return true
    }

    override fun hashCode(): Int {
        return resId
    }
}
