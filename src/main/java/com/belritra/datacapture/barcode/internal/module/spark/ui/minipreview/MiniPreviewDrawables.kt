/*
 * Builds state-list drawables for the mini preview's close, size-toggle, torch and zoom icons from
 * a Context. Each factory returns a new StateListDrawable, and entries are added most specific
 * first: a StateListDrawable uses the first entry whose states match, and the empty state set
 * matches anything, so it must come last. The close icon has pressed, enabled and fallback images.
 * The others have only a pressed and a normal image, chosen by the size, torch state or zoom
 * direction passed in.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui.minipreview

import android.content.Context
import android.graphics.drawable.StateListDrawable
import com.belritra.datacapture.barcode.R
import com.belritra.datacapture.barcode.spark.ui.SparkScanMiniPreviewSize
import com.belritra.datacapture.core.R as CoreR
import com.belritra.datacapture.core.source.TorchState

object MiniPreviewDrawables {

    /**
     * Order matters here: a pressed view is usually also enabled, so the pressed entry must come
     * before the enabled entry to win.
     */
    fun createCloseDrawable(context: Context): StateListDrawable {
        val drawable = StateListDrawable()
        drawable.addState(
                intArrayOf(android.R.attr.state_pressed),
                context.getDrawable(R.drawable.sc_ic_spark_scan_close_pressed)
        )
        drawable.addState(
                intArrayOf(android.R.attr.state_enabled),
                context.getDrawable(R.drawable.sc_ic_spark_scan_close)
        )
        // The catch-all entry, reached here only when the view is neither pressed nor enabled, so
        // it shows the disabled image.
        drawable.addState(
                IntArray(0),
                context.getDrawable(R.drawable.sc_ic_spark_scan_close_disabled)
        )
        return drawable
    }

    fun createToggleDrawable(
            context: Context,
            miniPreviewSize: SparkScanMiniPreviewSize
    ): StateListDrawable {
        // The mapping is inverted: EXPANDED selects the collapsed images and REGULAR selects the
        // expanded ones.
        return when (miniPreviewSize) {
            SparkScanMiniPreviewSize.EXPANDED -> {
                val drawable = StateListDrawable()
                drawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(R.drawable.sc_spark_scan_collapsed_pressed)
                )
                drawable.addState(
                    IntArray(0),
                    context.getDrawable(R.drawable.sc_spark_scan_collapsed)
                )
                drawable
            }
            SparkScanMiniPreviewSize.REGULAR -> {
                val drawable = StateListDrawable()
                drawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(R.drawable.sc_spark_scan_expanded_pressed)
                )
                drawable.addState(
                    IntArray(0),
                    context.getDrawable(R.drawable.sc_spark_scan_expanded)
                )
                drawable
            }
        }
    }

    fun createTorchDrawable(context: Context, torchState: TorchState): StateListDrawable {
        // Only ON gets the torch-on images. Every other torch state falls to the torch-off images.
        return when (torchState) {
            TorchState.ON -> {
                val drawable = StateListDrawable()
                drawable.addState(
                        intArrayOf(android.R.attr.state_pressed),
                        context.getDrawable(R.drawable.sc_ic_spark_scan_torch_on_pressed)
                )
                drawable.addState(
                        IntArray(0),
                        context.getDrawable(R.drawable.sc_ic_spark_scan_torch_on)
                )
                drawable
            }
            else -> {
                val drawable = StateListDrawable()
                drawable.addState(
                        intArrayOf(android.R.attr.state_pressed),
                        context.getDrawable(R.drawable.sc_ic_spark_scan_torch_off_pressed)
                )
                drawable.addState(
                        IntArray(0),
                        context.getDrawable(R.drawable.sc_ic_spark_scan_torch_off)
                )
                drawable
            }
        }
    }

    fun createZoomDrawable(context: Context, zoomIn: Boolean): StateListDrawable {
        // Both branches load from the core module's resources. True picks the zoomed-in images and
        // false the zoomed-out ones.
        return if (zoomIn) {
            val drawable = StateListDrawable()
            drawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(CoreR.drawable.sc_ic_zoomed_in_pressed)
            )
            drawable.addState(
                    IntArray(0),
                    context.getDrawable(CoreR.drawable.sc_ic_zoomed_in)
            )
            drawable
        } else {
            val drawable = StateListDrawable()
            drawable.addState(
                    intArrayOf(android.R.attr.state_pressed),
                    context.getDrawable(CoreR.drawable.sc_ic_zoomed_out_pressed)
            )
            drawable.addState(
                    IntArray(0),
                    context.getDrawable(CoreR.drawable.sc_ic_zoomed_out)
            )
            drawable
        }
    }

}
