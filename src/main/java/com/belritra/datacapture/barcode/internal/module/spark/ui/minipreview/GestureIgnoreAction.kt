/*
 * A gesture handler whose invoke does nothing, offered as the shared instance IGNORE so callers
 * need not create their own.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import com.belritra.datacapture.barcode.internal.module.spark.ui.TouchGesture

class GestureIgnoreAction : (TouchGesture) -> Unit {

    /**
     * ignore interaction with mini preview
     */
    override fun invoke(gesture: TouchGesture) { }

    companion object {
        val IGNORE = GestureIgnoreAction()
    }

}
