/*
 * Owns the mini preview's tap view and computes icon sizes from a container's dimensions. init
 * creates a MiniPreviewTapView whose clicks reach the presenter as a layout-button notification.
 * The container and the state holder are held only weakly. calculateLayoutSize works from the
 * container's shorter side and whether the holder reports the mini preview as visible, clamped
 * between SparkScanViewConstants values. The companion's calculateCorrectedSize works instead from
 * getCorrectedViewSize and caps each side by another constant.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.view.View
import android.view.ViewGroup
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewConstants
import com.belritra.datacapture.barcode.internal.module.spark.ui.SparkScanViewPresenter
import com.belritra.datacapture.core.internal.sdk.extensions.getCorrectedViewSize
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class MiniPreviewLayout(
        container: ViewGroup,
        toolbarInfo: MiniPreviewStateHolder
) {

    val button: MiniPreviewTapView
    var overlayRef: WeakReference<Any?> = WeakReference(null)

    val containerRef = WeakReference(container)
    val toolbarRef = WeakReference(toolbarInfo)
    var presenter: MiniPreviewCallback? = null

    init {
        val context = container.context
        val miniPreview = MiniPreviewTapView(context)
        miniPreview.setOnClickListener(this::onButtonClick)
        button = miniPreview
    }

    /**
     * Returns (width, height). The base height is 60% of the shorter side when the holder reports
     * the mini preview as visible, and 50% otherwise, including when the holder has been released.
     * For example, a 1080x1920 container with the preview visible gives 648. A container not yet
     * laid out gives 0 and falls back to maxIconSize for both sides.
     */
    fun calculateLayoutSize(
            container: ViewGroup,
            iconSizeFixed: Boolean
    ): Pair<Int, Int> {
        val width = container.width
        val height = container.height
        val smallerSize = min(width, height)
        val largerSize = max(width, height)
        val toolbarHeight = if (toolbarRef.get()?.isMiniPreviewVisible == true) {
            smallerSize * 0.6F
        } else {
            smallerSize * 0.5F
        }
        val allHeight = toolbarHeight.toInt()
        val maxIconSize = SparkScanViewConstants.iconTintLazy.value.toInt()
        val minSideMargin = SparkScanViewConstants.defaultTintLazy.value.toInt()
        return if (allHeight > 0) {
            val iconHeight: Int
            val iconWidth: Int
            // Width and height subtract different constants and are clamped separately, so the
            // result need not be square. coerceIn requires minSideMargin to be at most
            // maxIconSize, or it throws.
            if (iconSizeFixed) {
                val valueTextStyle = SparkScanViewConstants.textStyleLazy.value.toInt()
                iconWidth = (allHeight - valueTextStyle).coerceIn(minSideMargin, maxIconSize)
                val valueBackground = SparkScanViewConstants.backgroundLazy.value.toInt()
                iconHeight = (allHeight - valueBackground).coerceIn(minSideMargin, maxIconSize)
            } else {
                // Square icon. The upper bound is half the longer side minus the background
                // constant, capped at maxIconSize and raised to at least minSideMargin, so the
                // range stays valid for small containers.
                iconHeight = allHeight.coerceIn(
                        minSideMargin,
                        min(largerSize / 2 - SparkScanViewConstants.backgroundLazy.value.toInt(), maxIconSize).coerceAtLeast(
                                minSideMargin
                        )
                )
                iconWidth = iconHeight
            }
            iconWidth to iconHeight
        } else {
            maxIconSize to maxIconSize
        }
    }

    companion object {

        /**
         * In fixed mode, height is half the corrected height minus one constant and width is the
         * full width minus twice another, each then capped. Otherwise the height and half the
         * width are capped first and then reduced by twice that constant, with no lower bound
         * applied.
         */
        fun calculateCorrectedSize(container: ViewGroup, iconSizeFixed: Boolean): Pair<Int, Int> {
            val correctedSize = container.getCorrectedViewSize(iconSizeFixed)
            val viewWidth = correctedSize.width
            val viewHeight = correctedSize.height
            if (iconSizeFixed) {
                val allHeight = viewHeight / 2 - SparkScanViewConstants.backgroundLazy.value.toInt()
                val allWidth = viewWidth - SparkScanViewConstants.textStyleLazy.value.toInt() * 2
                return allWidth.coerceAtMost(SparkScanViewConstants.borderColorLazy.value.toInt()) to allHeight.coerceAtMost(SparkScanViewConstants.borderColorLazy.value.toInt())
            } else {
                val minViewSize = min(viewHeight, SparkScanViewConstants.borderColorLazy.value.toInt())
                val viewHeight1 = minViewSize - SparkScanViewConstants.textStyleLazy.value.toInt() * 2
                val minWidth = min(viewWidth / 2, SparkScanViewConstants.borderColorLazy.value.toInt()) - SparkScanViewConstants.textStyleLazy.value.toInt() * 2
                return minWidth to viewHeight1
            }
        }

    }

    private fun onButtonClick(view: View) {
        presenter?.let { (it as SparkScanViewPresenter).onMiniPreviewLayoutButtonClicked() }
    }

}
