/*
 * Shared base for mini preview views: a RelativeLayout that holds one centred, square ImageView.
 * The icon starts at the regular icon size. setPreviewSize switches it between the regular and
 * expanded sizes, and setEnabled keeps the icon's enabled state matching the container's.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.content.Context
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewConstants
import com.belritra.datacapture.barcode.spark.ui.SparkScanMiniPreviewSize

abstract class MiniPreviewBase(context: Context) : RelativeLayout(context) {

    val image = ImageView(context)

    init {
        // centered icon, initially sized for the regular mini preview
        val layoutParams = RelativeLayout.LayoutParams(
                SparkScanViewConstants.regularIconSizeLazy.value.toInt(),
                SparkScanViewConstants.regularIconSizeLazy.value.toInt()
        )
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        addView(image, layoutParams)
    }

    fun setPreviewSize(miniPreviewSize: SparkScanMiniPreviewSize) {
        val size = when (miniPreviewSize) {
            SparkScanMiniPreviewSize.EXPANDED -> SparkScanViewConstants.expandedIconSizeLazy.value.toInt()
            SparkScanMiniPreviewSize.REGULAR -> SparkScanViewConstants.regularIconSizeLazy.value.toInt()
        }
        // Changes the params set in init in place, so their CENTER_IN_PARENT rule is kept.
        image.layoutParams.apply {
            width = size
            height = size
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The icon has its own view state, so without this call any state_enabled drawable on it
        // would not follow the container.
        image.isEnabled = enabled
    }

}
