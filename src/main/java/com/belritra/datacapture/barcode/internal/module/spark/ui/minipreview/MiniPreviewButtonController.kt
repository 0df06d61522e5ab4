/*
 * Builds a MiniPreviewView for a container and forwards its clicks to the presenter as a
 * button-click notification. The container is held only weakly. The presenter is assigned after
 * construction, and clicks are ignored while it is null.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.view.View
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import java.lang.ref.WeakReference

class MiniPreviewButtonController(container: RelativeLayout) {

    val button: MiniPreviewView

    val containerRef = WeakReference(container)

    var presenter: MiniPreviewCallback? = null

    init {
        val context = container.context

        val miniPreview = MiniPreviewView(context)
        miniPreview.setOnClickListener(this::onButtonClick)
        button = miniPreview
    }

    private fun onButtonClick(view: View) {
        presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewButtonClicked() }
    }

}
