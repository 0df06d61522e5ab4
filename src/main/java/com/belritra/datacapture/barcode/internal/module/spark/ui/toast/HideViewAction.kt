/*
 * A reusable action that makes a toast layout invisible while keeping its space in the layout.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

import android.view.View

internal class HideViewAction(private val view: ToastLayout) : () -> Unit {
    override fun invoke() {
        view.visibility = View.INVISIBLE
    }
}
