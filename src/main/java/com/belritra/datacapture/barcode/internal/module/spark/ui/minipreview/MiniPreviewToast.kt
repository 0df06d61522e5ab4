/*
 * Shows toast messages in a RelativeLayout by placing a ToastLayout at its top centre. The toast
 * view is added at construction and added again by showToast if it is no longer attached. Each
 * show brings the view to the front, rebuilds its layout params from the container's current
 * width, and passes the text on. dismissToast fades the view to transparent and hands it to
 * HideViewAction.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewConstants
import com.belritra.datacapture.barcode.internal.module.spark.ui.toast.HideViewAction
import com.belritra.datacapture.barcode.internal.module.spark.ui.toast.ToastDisplay
import com.belritra.datacapture.barcode.internal.module.spark.ui.toast.ToastLayout

internal class MiniPreviewToast(val container: RelativeLayout) : ToastDisplay {

    val toastView: ToastLayout

    init {
        val context = container.context

        toastView = ToastLayout(context)
        val layout = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Side margins are 5% of the container's width at this moment, for example 54 px each for
        // a 1080 px container. Before the container is laid out its width is 0, so the margins are
        // 0.
        layout.marginStart = (container.width * 0.05F).toInt()
        layout.marginEnd = (container.width * 0.05F).toInt()
        layout.topMargin = SparkScanViewConstants.heightLazy.value.toInt()
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        container.addView(toastView, layout)
        toastView.elevation = SparkScanViewConstants.shadowLazy.value
    }

    override fun showToast(text: String, duration: Int, horizontalPosition: Int) {
        // Adds the toast view again, with the same placement as in init, when it is not attached
        // to this container.
        if (!ViewAttachmentUtils.isAttached(container, toastView)) {
            val layout = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            layout.marginStart = (container.width * 0.05F).toInt()
            layout.marginEnd = (container.width * 0.05F).toInt()
            layout.topMargin = SparkScanViewConstants.heightLazy.value.toInt()
            layout.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            container.addView(toastView, layout)
            toastView.elevation = SparkScanViewConstants.shadowLazy.value
        }
        toastView.bringToFront()
        // Params are rebuilt on every show so the margins track the container's current width,
        // which may have been 0 at construction.
        val layout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        layout.marginStart = (container.width * 0.05F).toInt()
        layout.marginEnd = (container.width * 0.05F).toInt()
        layout.topMargin = SparkScanViewConstants.heightLazy.value.toInt()
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        toastView.layoutParams = layout
        toastView.showMessage(text, duration, horizontalPosition)
    }

    override fun dismissToast() {
        toastView.fadeTo(0F, HideViewAction(toastView))
    }

}
