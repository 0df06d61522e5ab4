/*
 * Creates exit button layouts, each with a freshly generated view id so RelativeLayout rules can
 * refer to it.
 */
package com.belritra.datacapture.barcode.internal.module.ui.exitbutton

import android.content.Context
import android.view.View

internal class ExitButtonFactoryImpl(
    private val context: Context
) : ExitButtonListener {

    fun createButton(): ExitButtonLayout =
        ExitButtonLayout(context).apply {
            id = View.generateViewId()
        }
}
