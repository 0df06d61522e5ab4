/*
 * Turns the scanner's own option types (enums, nullable configs, loosely typed maps) into objects
 * for the capture library and into settings for the core scan model. Each method is a stand-alone
 * mapping with no shared state, so they can be called in any order. Symbology selection is split
 * in two: getBasicSymbology gives the common base set and getBarcodeSymbology adds only the extras
 * for a type. Only the zoom-control path does work after returning: it sets bundled icons at once,
 * then swaps in custom icons fetched on an IO coroutine.
 */
package com.wm.wmscanner.config

import android.content.Context
import android.graphics.Rect

import com.belritra.datacapture.barcode.batch.capture.BarcodeBatch
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlay
import com.belritra.datacapture.barcode.batch.ui.overlay.BarcodeBatchBasicOverlayStyle
import com.belritra.datacapture.barcode.capture.BarcodeCapture
import com.belritra.datacapture.barcode.data.Symbology
import com.belritra.datacapture.barcode.ui.overlay.BarcodeCaptureOverlay
import com.belritra.datacapture.core.area.RadiusLocationSelection
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.common.geometry.FloatWithUnit
import com.belritra.datacapture.core.common.geometry.MarginsWithUnit
import com.belritra.datacapture.core.common.geometry.MeasureUnit
import com.belritra.datacapture.core.common.geometry.SizeWithUnit
import com.belritra.datacapture.core.source.CameraPosition
import com.belritra.datacapture.core.ui.DataCaptureView
import com.belritra.datacapture.core.ui.control.TorchSwitchControl
import com.belritra.datacapture.core.ui.control.ZoomSwitchControl
import com.belritra.datacapture.core.ui.style.Brush
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinder
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderLineStyle
import com.belritra.datacapture.core.ui.viewfinder.RectangularViewfinderStyle
import com.belritra.datacapture.core.ui.viewfinder.Viewfinder
import com.miroro.diamond.barcode.core.domain.HintGroup
import com.miroro.diamond.barcode.core.domain.SymbologyGroup
import com.miroro.diamond.barcode.core.domain.ScanArea as CoreScanArea
import com.miroro.diamond.barcode.view.model.ReticleType
import com.miroro.diamond.barcode.view.model.config.ReticleConfig
import com.miroro.diamond.barcode.view.model.feedback.FeedbackConfig
import com.miroro.diamond.barcode.view.ui.ScanMode
import com.wm.wmscanner.haptics.HapticsFeedbackConfig
import com.wm.wmscanner.model.IconConfig
import com.wm.wmscanner.model.IconImage
import com.wm.wmscanner.model.Icons
import com.wm.wmscanner.model.SingleScanSettings
import com.wm.wmscanner.modes.BarcodeType
import com.wm.wmscanner.modes.ScanArea
import com.wm.wmscanner.modes.ViewFinder
import com.wm.wmscanner.react.R
import com.wm.wmscanner.util.ImageFetch
import com.wm.wmscanner.util.ScannerUtils

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BelritraConfig {

    // get the barcodeCapture Overlay  instance
    fun getBarcodeOverlayInstance(
        barcodeCapture: BarcodeCapture,
        dataCaptureView: DataCaptureView
    ): BarcodeCaptureOverlay {
        return BarcodeCaptureOverlay.newInstance(barcodeCapture, dataCaptureView)
    }

    // get the throttle interval in seconds
    fun getThrottleIntervalInSeconds(
        throttleIntervalInMillis: Double
    ): Long {
        // The Double is truncated to a Long before conversion, and toSeconds also rounds down, so
        // sub-second parts are lost; for example 1500.9 ms becomes 1500 and then 1 second, and the
        // 700 ms default from getDefaultScanSettings becomes 0.
        return  TimeUnit.MILLISECONDS.toSeconds(throttleIntervalInMillis.toLong())
    }

    //  get the Barcode Brush Color
    fun getBarcodeBrushColor(
        fillColor: Int,
        strokeColor: Int,
        strokeWidth: Float
    ) : Brush {

        // Returns a new Brush built from the three values as given; the colours and width are not
        // checked or clamped here.
        return Brush(fillColor, strokeColor, strokeWidth)
    }

    /**
     * All three visible styles share the same 250 by 250 dip size and differ only in corner style
     * and line weight; NONE returns null, so callers must handle a view with no viewfinder.
     */
    fun getViewFinder(
        viewFinder: ViewFinder
    ) : Viewfinder? {
        return when (viewFinder) {
            ViewFinder.RECTANGLE -> RectangularViewfinder(
                RectangularViewfinderStyle.SQUARE,
                RectangularViewfinderLineStyle.BOLD
            ).apply {
                size = SizeWithUnit(
                    FloatWithUnit(250f, MeasureUnit.DIP),
                    FloatWithUnit(250f, MeasureUnit.DIP)
                )
            }
            ViewFinder.AIMER -> RectangularViewfinder(
                RectangularViewfinderStyle.ROUNDED,
                RectangularViewfinderLineStyle.BOLD
            ).apply {
                size = SizeWithUnit(
                    FloatWithUnit(250f, MeasureUnit.DIP),
                    FloatWithUnit(250f, MeasureUnit.DIP)
                )
            }
            ViewFinder.LASER_LINE -> RectangularViewfinder(
                RectangularViewfinderStyle.SQUARE,
                RectangularViewfinderLineStyle.LIGHT
            ).apply {
                size = SizeWithUnit(
                    FloatWithUnit(250f, MeasureUnit.DIP),
                    FloatWithUnit(250f, MeasureUnit.DIP)
                )
            }
            ViewFinder.NONE -> {
                null
            }
        }
    }

    /**
     * Each of the four combinations of the two nullable fields maps to one branch, and a null
     * config gives a Feedback with neither vibration nor sound.
     */
    fun getHapticsConfiguration(
        config: HapticsFeedbackConfig?
    ) : Feedback {
        // The order of the branches matters. A missing hapticType disables vibration, and sound
        // then plays only when audioFileName is set. Only the content
        // of these fields is ignored: any non-null value selects the default sound or vibration.
        return when {
            config == null -> {
                Feedback(null, null)
            }
            config.hapticType == null -> {
                Feedback(null, if (config.audioFileName != null) Sound.defaultSound() else null)
            }
            config.audioFileName == null -> {
                Feedback(Vibration.defaultVibration(), null)
            }
            else -> {
                Feedback(Vibration.defaultVibration(), Sound.defaultSound())
            }
        }
    }



//    get the torchSwitchControl
    fun getTorchSwitchControl(
        context: Context
    ): TorchSwitchControl {
        // Bundled drawables are set for both the normal and pressed states of on and off, so the
        // control has all four images without any outside configuration.
        val torch = TorchSwitchControl(context)

        torch.torchOnImage = R.drawable.ic_torchon

        torch.torchOnPressedImage =
            R.drawable.ic_torchon_pressed

        torch.torchOffImage = R.drawable.ic_torchoff

        torch.torchOffPressedImage =
            R.drawable.ic_torchoff_pressed

        return torch
    }

    //    get the zoomSwitchControl
    fun getZoomControlSwitch(
        context: Context,
        options: Map<String, Any?>?
    ): ZoomSwitchControl {
        // configure the cameraZoomControl switch
        val zoomsSwitch = ZoomSwitchControl(context)
        // Creating the control here and delegating lets updateZoomControlIcons also restyle a
        // control that already exists.
        return updateZoomControlIcons(context, zoomsSwitch, options);
    }

    fun updateZoomControlIcons(
        context: Context,
        zoomControl: ZoomSwitchControl,
        options: Map<String, Any?>?
    ): ZoomSwitchControl {
        // The bundled drawables are set before any early return, so the control keeps usable icons
        // if no custom icons are given or a custom fetch yields nothing.
        zoomControl.zoomedInImage = R.drawable.ic_zoomedin

        zoomControl.zoomedInPressedImage =
            R.drawable.ic_zoomedit_pressed

        zoomControl.zoomedOutImage =
            R.drawable.ic_zoomedout

        zoomControl.zoomedOutPressedImage =
            R.drawable.ic_zoomedout_pressed

        // Three exits here leave only the bundled icons in place: a null map, a missing or null
        // "zoomIcons" entry, or an Icons value whose images are null.
        if (options == null) {
            return zoomControl
        }

        if(options["zoomIcons"] == null) {
            return zoomControl
        }

        val icons = options["zoomIcons"] as Icons?

        if (icons?.images == null) {
            return zoomControl
        }

        if (options.containsKey("zoomIcons")) {
            val icons = options["zoomIcons"] as Icons?
            val images = icons?.images

            // custom icons are fetched off the main thread and applied once loaded
            CoroutineScope(Dispatchers.IO).launch {
                // Each key string goes through IconImage.fromString before the lookup; a missing
                // entry gives a null IconConfig, which is still passed to fetchImageBitmap.
                val zoomInImage = images?.get(IconImage.fromString("zoomedInImage")) as IconConfig?
                val zoomInPressedImage = images?.get(IconImage.fromString("zoomedInPressedImage")) as IconConfig?
                val zoomOutImage = images?.get(IconImage.fromString("zoomedOutImage")) as IconConfig?
                val zoomOutPressedImage = images?.get(IconImage.fromString("zoomedOutPressedImage")) as IconConfig?
                ImageFetch.fetchImageBitmap(context, zoomInImage) { image ->
                    if (image != null) {
                        // Only a non-null bitmap replaces an image, so a failed fetch leaves the
                        // bundled drawable set above.
                        zoomControl.zoomedInImage = image
                    }
                }
                ImageFetch.fetchImageBitmap(context, zoomInPressedImage) { image ->
                    if (image != null) {
                        zoomControl.zoomedInPressedImage = image
                    }
                }
                ImageFetch.fetchImageBitmap(context, zoomOutImage) { image ->
                    if (image != null) {
                        zoomControl.zoomedOutImage = image
                    }
                }
                ImageFetch.fetchImageBitmap(context, zoomOutPressedImage) { image ->
                    if (image != null) {
                        zoomControl.zoomedOutPressedImage = image
                    }
                }
            }
        }
        // Returns right after launching the fetches, so callers get the control with bundled
        // icons, and custom ones may replace them at any later time.
        return zoomControl
    }

    fun getScanArea(
        scanArea: ScanArea?
    ): RadiusLocationSelection {

        // A null area falls back to CENTER, so the method always returns a selection.
        val scanArea = scanArea ?: ScanArea.CENTER
        return when (scanArea) {
            // Radii are fractions of the view: CENTER 0.2, WIDER 0.4, NARROW 0.05. Any other enum
            // value gets the CENTER radius through the else branch.
            ScanArea.CENTER -> RadiusLocationSelection(
                FloatWithUnit(0.2f, MeasureUnit.FRACTION)
            )
            ScanArea.WIDER -> RadiusLocationSelection(
                FloatWithUnit(0.4f, MeasureUnit.FRACTION)
            )
            ScanArea.NARROW -> RadiusLocationSelection(
                FloatWithUnit(0.05f, MeasureUnit.FRACTION)
            )
            else -> RadiusLocationSelection(
                FloatWithUnit(0.2f, MeasureUnit.FRACTION)
            )
        }
    }

    fun getCameraPositionConfig(
        userFacingCameraPosition: Boolean
    ): CameraPosition {
        // true selects the user-facing camera, and false selects the world-facing one.
        return if (userFacingCameraPosition) {
            CameraPosition.USER_FACING
        } else {
            CameraPosition.WORLD_FACING
        }
    }

    /**
     * Returns a new mutable set of eight symbologies on each call, so callers can add to it
     * without changing later results.
     */
    fun getBasicSymbology(): MutableSet<Symbology> {
        return mutableSetOf(
            Symbology.EAN13_UPCA,
            Symbology.UPCE,
            Symbology.EAN8,
            Symbology.CODE39,
            Symbology.CODE128,
            Symbology.QR,
            Symbology.GS1_DATABAR,
            Symbology.INTERLEAVED_TWO_OF_FIVE
        )

    }

    /**
     * Returns only the symbologies added on top of the basic set, not the full set. For example,
     * COMPLEX gives 3 extras, which make 11 when joined with the 8 from getBasicSymbology, and
     * BASIC gives an empty set.
     */
    fun getBarcodeSymbology(barcodeType: BarcodeType): MutableSet<Symbology> {
        val symbology = mutableSetOf<Symbology>()
        when (barcodeType) {
            BarcodeType.ALL -> {
                symbology.add(Symbology.GS1_DATABAR_EXPANDED)
                symbology.add(Symbology.GS1_DATABAR_LIMITED)
                symbology.add(Symbology.DATA_MATRIX)
                symbology.add(Symbology.PDF417)
            }

            BarcodeType.COMPLEX -> {
                symbology.add(Symbology.GS1_DATABAR_EXPANDED)
                symbology.add(Symbology.GS1_DATABAR_LIMITED)
                symbology.add(Symbology.DATA_MATRIX)
            }

            BarcodeType.INTERMEDIATE -> {
                symbology.add(Symbology.GS1_DATABAR_EXPANDED)
                symbology.add(Symbology.GS1_DATABAR_LIMITED)
            }

            BarcodeType.BASIC -> {
               // nothing extra; the base set comes from getBasicSymbology
            }
        }
        return symbology
    }

    fun getBarcodeTrackingBasicOverlay(
        dataCaptureView: DataCaptureView,
        barcodeTracking: BarcodeBatch,
        overlayStyle: BarcodeBatchBasicOverlayStyle

    ): BarcodeBatchBasicOverlay {
        // Create a basic overlay for the tracked barcodes. Highlights can be customized (e.g. to use different brushes for different tracked barcodes) or completely replaced by custom ones.
        return BarcodeBatchBasicOverlay.newInstance(
            barcodeTracking,
            dataCaptureView,
            overlayStyle
        )
    }

    /**
     * CENTER sets margins of 0.15 on two opposite sides and 0.4 on the other two. Null or any
     * other area gives zero margins, which leaves the whole view open for multi-scan.
     */
    fun getMultiScanArea(
        scanArea: ScanArea?
    ): MarginsWithUnit {
        return when (scanArea) {
            ScanArea.CENTER -> {
                MarginsWithUnit(
                    FloatWithUnit(0.15f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.4f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.15f, MeasureUnit.FRACTION),
                    FloatWithUnit(0.4f, MeasureUnit.FRACTION)
                )
            }
            else -> {
                MarginsWithUnit(
                    FloatWithUnit(0f, MeasureUnit.FRACTION),
                    FloatWithUnit(0f, MeasureUnit.FRACTION),
                    FloatWithUnit(0f, MeasureUnit.FRACTION),
                    FloatWithUnit(0f, MeasureUnit.FRACTION)
                )
            }
        }
    }

    /**
     * The area's size is a fraction of the given width and height: WIDE 0.40, NARROW 0.05,
     * anything else including null 0.20. For example, 1080 by 1920 with CENTER gives 216 by 384.
     * These are handed with the areaModeX and areaModeY point to
     * ScannerUtils.getImageDetectionRegion, and getAreaFromPath turns that result into the
     * returned Rect.
     */
    fun getScanAreaConfiguration(
        scanArea: CoreScanArea?,
        areaModeX: Int,
        areaModeY: Int,
        width: Int,
        height: Int
    ): Rect {
        val widthRect = when (scanArea) {
            CoreScanArea.WIDE -> width * 0.40
            CoreScanArea.NARROW -> width * 0.05
            else -> width * 0.20
        }
        val heightRect = when (scanArea) {
            CoreScanArea.WIDE -> height * 0.40
            CoreScanArea.NARROW -> height * 0.05
            else -> height * 0.20
        }

        return ScannerUtils.getAreaFromPath(
            ScannerUtils.getImageDetectionRegion(
                areaModeX.toFloat(),
                areaModeY.toFloat(),
                widthRect.toFloat(),
                heightRect.toFloat()
            )
        )
    }

    /**
     * Defaults: single scan, basic symbologies, a centred rectangle reticle, audio and vibration
     * off, and a 700 ms throttle.
     */
    fun getDefaultScanSettings(): SingleScanSettings =
        SingleScanSettings(
            scanMode = ScanMode.SINGLE,
            symbologyGroup = SymbologyGroup.BASIC,
            hintGroup = HintGroup.NONE,
            reticleConfig = ReticleConfig(
                reticleType = ReticleType.RECTANGLE,
                scanArea = CoreScanArea.CENTER
            ),
            feedbackConfig = FeedbackConfig(
                isAudioEnabled = false,
                isVibrationEnabled = false
            ),
            throttleIntervalInMS = 700L,
            extras = null
        )

    /**
     * COMPLEX maps to the group named ADVANCED, and each other type maps to the group of the same
     * name.
     */
    fun getBarcodeSymbologyGroup(barcodeType: BarcodeType): SymbologyGroup {
        return when (barcodeType) {
            BarcodeType.ALL -> {
                 SymbologyGroup.ALL
            }
            BarcodeType.COMPLEX -> {
                SymbologyGroup.ADVANCED
            }
            BarcodeType.INTERMEDIATE -> {
                SymbologyGroup.INTERMEDIATE
            }
            BarcodeType.BASIC -> {
                SymbologyGroup.BASIC
            }
        }
    }

    /**
     * Input is trimmed and lowercased before it is compared with each ViewFinder's type string.
     * LASER_LINE has no reticle of its own and maps to NONE, while null, unknown values and any
     * exception all fall back to RECTANGLE.
     */
    fun getOsirisRecticleType(type: String?): ReticleType {
        return try {
            when (type?.trim()?.lowercase()) {
                ViewFinder.RECTANGLE.type -> ReticleType.RECTANGLE
                ViewFinder.AIMER.type -> ReticleType.AIMER
                ViewFinder.LASER_LINE.type -> ReticleType.NONE
                ViewFinder.NONE.type -> ReticleType.NONE
                else -> ReticleType.RECTANGLE
            }
        } catch (e: Exception) {
            ReticleType.RECTANGLE
        }
    }
}
