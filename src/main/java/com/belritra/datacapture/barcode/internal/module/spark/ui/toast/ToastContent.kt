/*
 * The text and colors chosen for one toast, built by the presenter.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.toast

internal class ToastContent(
    val text: String,
    val backgroundColor: Int,
    val textColor: Int
)
