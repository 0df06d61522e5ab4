/*
 * Builds the on-screen pieces for barcode capture: a zoom switch control, an overlay, a viewfinder
 * and a highlight brush. The zoom control starts with bundled drawables. A "zoomIcons" entry in
 * the component config can replace them with bitmaps that are fetched in a coroutine. The
 * viewfinder is chosen from a ViewFinder mode. Nothing is shared between calls, and each call
 * builds new objects. Because the zoom control is returned before its fetches finish, custom icons
 * only show up once their callbacks run.
 */
package com.wm.newArchitecture.sdk.belritra.config

import android.content.Context
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.SizeWithUnit
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderLineStyle
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.IconImage
import com.wm.wmscanner.model.Icons
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.ImageFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BarcodeCaptureConfig {

    companion object {
        /**
         * Unit for the viewfinder's width and height, so the 250 by 250 size is read as
         * density-independent pixels.
         */
        private val DEFAULT_VIEWFINDER_UNIT = MeasureUnit.DIP

        private val VIEWFINDER_STYLE_SQUARE = RectangularViewfinderStyle.SQUARE
        private val VIEWFINDER_STYLE_ROUNDED = RectangularViewfinderStyle.ROUNDED

        private val VIEWFINDER_LINE_STYLE_BOLD = RectangularViewfinderLineStyle.BOLD
        private val VIEWFINDER_LINE_STYLE_LIGHT = RectangularViewfinderLineStyle.LIGHT
    }

    /**
     * Creates the zoom control and hands it to updateZoomControlIcons. That method sets its icons
     * and may start background fetches that change it after it is returned.
     */
    fun getZoomControlSwitch(context : Context, componentConfig : Map<String, Any?>?): ZoomSwitchControl {
        var zoomControlSwitch = ZoomSwitchControl(context)
        zoomControlSwitch = updateZoomControlIcons(context = context, zoomControlSwitch, componentConfig)
        return zoomControlSwitch
    }

    /**
     * Returns the same control it receives, which always carries the bundled icons and may later
     * have custom bitmaps applied.
     */
    private fun updateZoomControlIcons(
        context: Context,
        zoomControlSwitch: ZoomSwitchControl,
        componentConfig: Map<String, Any?>?
    ): ZoomSwitchControl {
        // The bundled drawables are assigned before any early return, so every path leaves all
        // four icons set.
        zoomControlSwitch.zoomedInImage = R.drawable.ic_zoomedin
        zoomControlSwitch.zoomedInPressedImage = R.drawable.ic_zoomedit_pressed

        zoomControlSwitch.zoomedOutImage = R.drawable.ic_zoomedout
        zoomControlSwitch.zoomedOutPressedImage = R.drawable.ic_zoomedout_pressed

        // Any of three cases returns the bundled icons unchanged: a null config, a missing
        // "zoomIcons" value, or an Icons with no images map. A value of another type makes the
        // cast throw.
        if (componentConfig == null) return zoomControlSwitch
        if (componentConfig["zoomIcons"] == null) return zoomControlSwitch
        val icons = componentConfig["zoomIcons"] as Icons?
        if (icons?.images == null) return zoomControlSwitch

        if (componentConfig.containsKey("zoomIcons")) {
            val icons = componentConfig["zoomIcons"] as Icons?
            val images = icons?.images

            // The four fetches run on the IO dispatcher, and this method returns without waiting
            // for them.
            CoroutineScope(Dispatchers.IO).launch {
                // Each image is looked up by its key name. A missing key yields a null config,
                // which is still passed to the fetch.
                val zoomInImageIcon = images?.get(IconImage.fromString("zoomedInImage")) as IconConfig?
                val zoomInPressedImageIcon =
                    images?.get(IconImage.fromString("zoomedInPressedImage")) as IconConfig?

                val zoomOutImageIcon =
                    images?.get(IconImage.fromString("zoomedOutImage")) as IconConfig?
                val zoomOutPressedImageIcon =
                    images?.get(IconImage.fromString("zoomedOutPressedImage")) as IconConfig?

                ImageFetch.fetchImageBitmap(
                    context = context,
                    config = zoomInImageIcon,
                    successCallback = { bitmap ->
                        if (bitmap != null) {
                            // Only a non-null bitmap replaces the default, so a fetch that yields
                            // nothing keeps the bundled icon.
                            zoomControlSwitch.zoomedInImage = bitmap
                        }
                    })

                ImageFetch.fetchImageBitmap(
                    context = context,
                    config = zoomInPressedImageIcon,
                    successCallback = { bitmap ->
                        if (bitmap != null) {
                            zoomControlSwitch.zoomedInPressedImage = bitmap
                        }
                    })

                ImageFetch.fetchImageBitmap(
                    context = context,
                    config = zoomOutImageIcon,
                    successCallback = { bitmap ->
                        if (bitmap != null) {
                            zoomControlSwitch.zoomedOutImage = bitmap
                        }

                    })

                ImageFetch.fetchImageBitmap(
                    context = context,
                    config = zoomOutPressedImageIcon,
                    successCallback = { bitmap ->
                        if (bitmap != null) {
                            zoomControlSwitch.zoomedOutPressedImage = bitmap
                        }
                    })
            }
        }

        return zoomControlSwitch
    }

    /**
     * Binds a new overlay to the given capture mode and view.
     */
    fun getBarcodeOverlayInstance(
        barcodeCapture: BarcodeCapture,
        dataCaptureView: DataCaptureView
    ): BarcodeCaptureOverlay {
        return BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView)
    }

    /**
     * Every mode except NONE gets the same fixed 250 by 250 dip size. Only the frame shape and
     * line weight differ between modes.
     */
    fun getViewFinder(viewFinder: ViewFinder): Viewfinder? {
        val width = 250f
        val height = 250f

        val sizeUnit = DEFAULT_VIEWFINDER_UNIT

        val size = SizeWithUnit(
            FloatWithUnit(width, sizeUnit),
            FloatWithUnit(height, sizeUnit)
        )

        // NONE gives null, meaning no viewfinder. RECTANGLE gives square corners with bold lines,
        // AIMER gives rounded corners with bold lines, and LASER_LINE gives square corners with
        // light lines.
        return when (viewFinder) {
            ViewFinder.NONE -> {
                null
            }

            ViewFinder.RECTANGLE -> {
                RectangularViewfinder(
                    VIEWFINDER_STYLE_SQUARE,
                    VIEWFINDER_LINE_STYLE_BOLD
                ).apply {
                    setSize(size)
                }
            }

            ViewFinder.AIMER -> {
                RectangularViewfinder(
                    VIEWFINDER_STYLE_ROUNDED,
                    VIEWFINDER_LINE_STYLE_BOLD
                ).apply {
                    setSize(size)
                }
            }

            ViewFinder.LASER_LINE -> {
                RectangularViewfinder(
                    VIEWFINDER_STYLE_SQUARE,
                    VIEWFINDER_LINE_STYLE_LIGHT
                ).apply {
                    setSize(size)
                }
            }
        }
    }

    /**
     * Builds a brush from the fill colour, stroke colour and stroke width passed in, for example
     * for drawing barcode highlights.
     */
    fun getBarcodeBrushColor(fillColor: Int, strokeColor: Int, strokeWidth: Float): Brush {
        return Brush(fillColor, strokeColor, strokeWidth)
    }
}
