/*
 * Runs camera frames through a barcode decoder and publishes the results as flows for a preview
 * UI. For each YUV_420_888 frame, analyze launches a coroutine on the given scope. The coroutine
 * crops the image to the reticle or detection region, attaches EXIF-style data from the latest
 * camera2 capture result and decodes. It then maps barcode corners and bounds from image pixels
 * back into preview coordinates. The crop step stores image-to-preview scale factors that the
 * point mapping reads later, so within a frame cropping runs before decoding. Results go to a
 * buffered flow in single- or multi-scan mode with optional tone and vibration, while errors,
 * clear-box events and per-second debug metrics go to their own flows.
 */
package com.miroro.diamond.barcode.view

import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import android.hardware.camera2.CaptureResult
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.miroro.diamond.barcode.core.BarcodeDecoder
import com.miroro.diamond.barcode.core.BarcodeProcessor
import com.miroro.diamond.barcode.core.domain.Barcode
import com.miroro.diamond.barcode.core.domain.BarcodeFormat
import com.miroro.diamond.barcode.core.domain.BarcodeImage
import com.miroro.diamond.barcode.core.domain.BarcodePosition
import com.miroro.diamond.barcode.core.domain.Location
import com.miroro.diamond.barcode.view.model.BarcodeDebugMetrics
import com.miroro.diamond.barcode.view.model.BarcodeFrame
import com.miroro.diamond.barcode.view.model.BarcodeResult
import com.miroro.diamond.barcode.view.model.feedback.BarcodeAudioPlayer
import com.miroro.diamond.barcode.view.model.feedback.VibrateGenerator
import com.miroro.diamond.barcode.view.model.feedback.VibrationConfig
import com.miroro.diamond.barcode.view.ui.ReticleLocationInfo
import com.miroro.diamond.sdk.capture.core.camera.CaptureResultCallback
import java.time.Instant
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * barcodeFormatsSelectedSet is consulted only to decide whether ITF14 length filtering applies.
 * delayBetweenScans is in milliseconds and is compared with wall-clock time since the last
 * single-scan emit.
 */
class BarcodeAnalyzer(
    private val barcodeDecoder: BarcodeDecoder,
    private val barcodeFormatsSelectedSet: Set<BarcodeFormat>,
    private val scope: CoroutineScope,
    private val vibrator: VibrateGenerator,
    private var barcodeAudioPlayer: BarcodeAudioPlayer?,
    private var delayBetweenScans: Long,
) : ImageAnalysis.Analyzer, CaptureResultCallback {

    /**
     * When set, the reticle drives both the crop and the coordinate mapping, and it takes
     * precedence over detectionRegion.
     */
    private var reticleInfo: ReticleLocationInfo? = null
    /**
     * Region in preview pixels, used for cropping only when no reticle is set. It is also passed
     * unchanged as the last field of each BarcodeFrame.
     */
    private var detectionRegion: Rect? = null
    /**
     * Counts frames since the last emitted result or clear event. When it reaches 5, the UI is
     * told to clear its bounding box.
     */
    private var framesSinceLastClear = 0
    /**
     * Preview size from setCameraPreview, 0 until then. The crop and mapping math divide by these,
     * so they need to be set before frames arrive with a reticle or region.
     */
    private var previewWidth: Int = 0
    private var previewHeight: Int = 0
    private var useMultiScan: Boolean = false
    private var useFeedback: Boolean = false
    /**
     * Wall-clock time of the last single-scan emit, checked against delayBetweenScans to skip
     * decoding.
     */
    private var lastScanTimeMillis: Long = 0
    private var startSessionCapture: Boolean = false
    private var enableDebugView = false
    /**
     * Latest camera2 result from the capture callback. Frames are not matched to it by timestamp,
     * so each frame uses whichever result arrived last.
     */
    private var captureResult: CaptureResult? = null
    /**
     * frameCount and fpsWindowStartMillis form the current FPS window. Both are reset when a
     * window of at least one second is closed.
     */
    private var frameCount: Long = 0
    private var fpsWindowStartMillis: Long = 0
    /**
     * Frames with at least one non-empty decoded value, counted before ITF14 filtering.
     */
    private var barcodeFoundCount: Long = 0
    /**
     * Sum of per-window FPS values, divided by fpsSampleCount to give the average.
     */
    private var fpsSum: Float = 0f
    private var fpsSampleCount: Int = 0
    /**
     * Frame and decode counts taken while session capture is on. They are cleared by
     * resetSessionCaptureFetchedCount as well as by cleanup.
     */
    private var sessionFrameCount: Long = 0
    private var sessionDecodedCount: Long = 0


    /**
     * _errors and _events have no buffer. With no subscriber, emit returns at once; otherwise it
     * suspends the frame's coroutine until every subscriber takes the value.
     */
    private val _errors = MutableSharedFlow<String>()
    val errors get() = _errors

    private val _events = MutableSharedFlow<String>()
    val events get() = _events

    /**
     * With 10 extra slots and DROP_OLDEST, emitting a result never suspends; a slow collector
     * loses the oldest results instead.
     */
    private val _barcodeResults = MutableSharedFlow<BarcodeResult>(
        extraBufferCapacity = 10,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Only touched by setDelayBetweenScans in this class.
     */
    private val barcodeProcessor = BarcodeProcessor()

    val barcodeResultFlow = _barcodeResults

    // Per-metric debug info
    private val _debugMetricsState = MutableStateFlow(BarcodeDebugMetrics())
    /**
     * Updated only while the debug view is enabled, once per window of at least a second.
     */
    val debugMetricsFlow: StateFlow<BarcodeDebugMetrics> = _debugMetricsState

    /**
     * Image-to-preview ratios written by fixDimensionIssues and read by mapToPreviewPoint for the
     * same frame. Both stay 1 until the first reticle crop.
     */
    private var previewScaleY: Float = 1f
    private var previewScaleX: Float = 1f

    var isBackCameraEnabled: Boolean = true

    /**
     * Builds EXIF-named entries from camera2 fields and the frame. Camera fields that are absent
     * stay in the map with null values. GPS keys appear only when a GPS location is present, and
     * the orientation and size keys only when imageProxy is given.
     */
    private fun extractExifDataFromCaptureResult(
        captureResult: CaptureResult,
        imageProxy: ImageProxy?
    ): Map<String, String?> {
        val exifData = mutableMapOf<String, String?>()

        exifData["FNumber"] = captureResult.get(CaptureResult.LENS_APERTURE)?.toString()

        val exposureTimeNano = captureResult.get(CaptureResult.SENSOR_EXPOSURE_TIME)
        // Sensor exposure time is in nanoseconds, so 10_000_000 ns becomes 0.01 seconds.
        exifData["ExposureTime"] = exposureTimeNano?.div(1_000_000_000.0)?.toString()

        exifData["FocalLength"] = captureResult.get(CaptureResult.LENS_FOCAL_LENGTH)?.toString()

        exifData["ISOSpeedRatings"] = captureResult.get(CaptureResult.SENSOR_SENSITIVITY)?.toString()

        imageProxy?.let {
            val rotationDegrees = it.imageInfo.rotationDegrees
            // Maps CameraX rotation to EXIF orientation codes: 1 for upright, 6 for 90, 3 for 180
            // and 8 for 270. Any other angle gives 0.
            exifData["Orientation"] = when (rotationDegrees) {
                0 -> "1"
                90 -> "6"
                180 -> "3"
                270 -> "8"
                else -> "0"
            }
        }

        // Holds the sensor timestamp in nanoseconds as text, not a calendar date string.
        exifData["DateTime"] = captureResult.get(CaptureResult.SENSOR_TIMESTAMP)?.toString()

        val gpsLocation = captureResult.get(CaptureResult.JPEG_GPS_LOCATION)
        if (gpsLocation != null) {
            exifData["GPSLatitude"] = gpsLocation.latitude.toString()
            exifData["GPSLongitude"] = gpsLocation.longitude.toString()
        }

        // camera2 reports focus distance in diopters, and the value is copied as is.
        exifData["SubjectDistance"] = captureResult.get(CaptureResult.LENS_FOCUS_DISTANCE)?.toString()

        // Stores the raw camera2 AE mode constant as integer text; the AF mode further down is
        // stored the same way.
        exifData["ExposureMode"] = captureResult.get(CaptureResult.CONTROL_AE_MODE)?.toString()

        exifData["ExposureBiasValue"] = captureResult.get(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION)?.toString()

        exifData["ExifVersion"] = "0232" // Standard EXIF 2.32

        imageProxy?.let {
            exifData["ImageWidth"] = it.width.toString()
            exifData["ImageLength"] = it.height.toString()
        }

        exifData["SubjectDistanceRange"] = captureResult.get(CaptureResult.CONTROL_AF_MODE)?.toString()

        // Fixed values, not read from the camera.
        exifData["XResolution"] = "72"
        exifData["YResolution"] = "72"

        // These two keys are always present, with null values.
        exifData["FocalPlaneXResolution"] = null
        exifData["FocalPlaneYResolution"] = null


        return exifData
    }

    /**
     * Converts the reticle location from preview coordinates into a crop [Rect] relative to the [imageProxy],
     * updating the preview scale factors on the way.
     *
     * @param imageProxy The [ImageProxy] from the camera.
     * @param reticleLocationInfo The reticle location in preview coordinates.
     */
    private fun fixDimensionIssues(
        imageProxy: ImageProxy,
        reticleLocationInfo: ReticleLocationInfo,
    ): Rect {
        val imageWidthPx = imageProxy.width.toFloat()
        val imageHeightPx = imageProxy.height.toFloat()
        val previewWidthPx = previewWidth.toFloat()
        val previewHeightPx = previewHeight.toFloat()
        // The image is compared to the preview with axes swapped: image height against preview
        // width, and image width against preview height. Example: an image of 1280x720 and a
        // preview of 1080x1920 give previewScaleY = 720/1080 ≈ 0.667 and previewScaleX = 1280/1920
        // ≈ 0.667.
        previewScaleY = imageHeightPx / previewWidthPx
        previewScaleX = imageWidthPx / previewHeightPx

        // The reticle is treated as a square of side reticleWidth. Its top becomes the image left,
        // and its distance from the preview's right edge becomes the image top. Continuing the
        // example with reticle left 240, top 660 and width 600: left is 440, right 840, top
        // (1080-240-600)*0.667 = 160 and bottom 560.
        val analyzerRectLeft = reticleLocationInfo.top * previewScaleX
        val analyzerRectRight = analyzerRectLeft + reticleLocationInfo.reticleWidth * previewScaleX
        val analyzerRectTop = (previewWidthPx - reticleLocationInfo.left - reticleLocationInfo.reticleWidth) * previewScaleY
        val analyzerRectBottom = analyzerRectTop + reticleLocationInfo.reticleWidth * previewScaleY

        // Float edges are truncated toward zero by toInt.
        val analyzerRect = Rect(
            analyzerRectLeft.toInt(),
            analyzerRectTop.toInt(),
            analyzerRectRight.toInt(),
            analyzerRectBottom.toInt()
        )

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        return when (rotationDegrees) {
            // At 270 degrees the rect is mirrored in both axes inside the image. With the example
            // image, a rect spanning x 100..500 becomes 780..1180.
            270 -> {
                // fix for side of cropping
                Rect(
                    (imageWidthPx - analyzerRect.right).toInt(),
                    (imageHeightPx - analyzerRect.bottom).toInt(),
                    (imageWidthPx - analyzerRect.left).toInt(),
                    (imageHeightPx - analyzerRect.top).toInt()
                )
            }

            else -> {
                analyzerRect
            }
        }
    }

    /**
     * Inverts the crop scaling for one decoded point, treating x and y as offsets inside the
     * reticle. x is divided by previewScaleY and y by previewScaleX, matching the axis swap in
     * fixDimensionIssues, so it relies on that method having set the scales for this frame.
     */
    private fun mapToPreviewPoint(
        x: Float,
        y: Float,
        reticleLocationInfo: ReticleLocationInfo,
        imageProxy: ImageProxy,
    ): Point {
        val scaledX = (x / previewScaleY).toInt()
        val scaledY = (y / previewScaleX).toInt()

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        // At 270 degrees x is mirrored within the reticle. Example with scale 0.667, reticle left
        // 240 and width 600: x = 100 scales to 150, giving 390 normally, or 240+600-150 = 690 at
        // 270.
        val pointX = when (rotationDegrees) {
            270 -> {
                reticleLocationInfo.left + reticleLocationInfo.reticleWidth - scaledX
            }

            else -> {
                reticleLocationInfo.left + scaledX
            }
        }
        val pointY = reticleLocationInfo.top + scaledY
        return Point(
            pointX,
            pointY
        )
    }

    /**
     * Returns null when the decoder returns null, and barcodes without a location rect pass
     * through unchanged. For the rest, one of three routes maps location and corners into preview
     * space, chosen by whether a reticle is set and whether the decoder gave four corners. The
     * mapped list becomes a set that keeps decoder order.
     */
    private suspend fun detectBarcodes(
        barcodeImage: BarcodeImage,
        imageProxy: ImageProxy
    ): Set<Barcode>? {
        // Decode and map each barcode's coordinates into the preview coordinate system
        return barcodeDecoder.decode(barcodeImage)?.map { barcode ->
            val originalPosition = barcode.barcodePosition
            // Reassigned inside the branches below and copied into the result only when a location
            // rect exists.
            var currentLocation = barcode.location
            var mappedPosition = originalPosition
            currentLocation?.rectF?.let {
                reticleInfo?.let { currentReticleLocationInfo ->
                    // Check if we have barcodePosition with 4 points
                    if (originalPosition != null) {
                        // Each corner is mapped point by point, and orientation is carried over
                        // unchanged.
                        mappedPosition = BarcodePosition(
                            mapToPreviewPoint(
                                originalPosition.topLeft.x.toFloat(),
                                originalPosition.topLeft.y.toFloat(),
                                currentReticleLocationInfo,
                                imageProxy
                            ),
                            mapToPreviewPoint(
                                originalPosition.topRight.x.toFloat(),
                                originalPosition.topRight.y.toFloat(),
                                currentReticleLocationInfo,
                                imageProxy
                            ),
                            mapToPreviewPoint(
                                originalPosition.bottomLeft.x.toFloat(),
                                originalPosition.bottomLeft.y.toFloat(),
                                currentReticleLocationInfo,
                                imageProxy
                            ),
                            mapToPreviewPoint(
                                originalPosition.bottomRight.x.toFloat(),
                                originalPosition.bottomRight.y.toFloat(),
                                currentReticleLocationInfo,
                                imageProxy
                            ),
                            originalPosition.orientation
                        )
                        // Always update currentLocation when we have mappedPosition
                        val p1 = mapToPreviewPoint(
                            originalPosition.topLeft.x.toFloat(),
                            originalPosition.topLeft.y.toFloat(),
                            currentReticleLocationInfo,
                            imageProxy
                        )
                        val p2 = mapToPreviewPoint(
                            originalPosition.topRight.x.toFloat(),
                            originalPosition.topRight.y.toFloat(),
                            currentReticleLocationInfo,
                            imageProxy
                        )
                        val p3 = mapToPreviewPoint(
                            originalPosition.bottomLeft.x.toFloat(),
                            originalPosition.bottomLeft.y.toFloat(),
                            currentReticleLocationInfo,
                            imageProxy
                        )
                        val p4 = mapToPreviewPoint(
                            originalPosition.bottomRight.x.toFloat(),
                            originalPosition.bottomRight.y.toFloat(),
                            currentReticleLocationInfo,
                            imageProxy
                        )
                        // The axis-aligned bounds of the four mapped corners. The top is the
                        // smaller y of the two top corners, and the left and right are the
                        // smallest and largest x of all four corners, as x may be mirrored.
                        currentLocation = Location(
                            top = minOf(p1.y, p2.y).toFloat(),
                            left = minOf(minOf(p1.x, p3.x), minOf(p2.x, p4.x)).toFloat(),
                            bottom = maxOf(p3.y, p4.y).toFloat(),
                            right = maxOf(maxOf(p2.x, p4.x), maxOf(p1.x, p3.x)).toFloat()
                        )
                    } else {
                        // Fallback to location-based mapping
                        currentLocation = Location(
                            it.left + currentReticleLocationInfo.top,
                            it.top + currentReticleLocationInfo.left,
                            it.right + currentReticleLocationInfo.top,
                            it.bottom + currentReticleLocationInfo.left,
                        )
                    }
                } ?: run {
                    // Trick to scale the image to previews.
                    val scaleFactorV = previewWidth.toFloat() / barcodeImage.image.height
                    // Without a reticle, the whole image is scaled by previewHeight over image
                    // width, and the same factor is applied to both x and y. Example: a preview of
                    // 1080x1920 and an image of 1280x720 give 1920/1280 = 1.5.
                    val scaleFactorH = previewHeight.toFloat() / barcodeImage.image.width
                    // Half of the difference between preview width and image height is added as an
                    // offset, using integer division: 1080 - 720 = 360, so 180 is added. A decoded
                    // corner at (100, 200) then maps to (330, 300).
                    val leftExtra = previewWidth - barcodeImage.image.height

                    if (originalPosition != null) {
                        mappedPosition = BarcodePosition(
                            Point(
                                (originalPosition.topLeft.x * scaleFactorH + (leftExtra / 2)).toInt(),
                                (originalPosition.topLeft.y * scaleFactorH).toInt()
                            ),
                            Point(
                                (originalPosition.topRight.x * scaleFactorH + (leftExtra / 2)).toInt(),
                                (originalPosition.topRight.y * scaleFactorH).toInt()
                            ),
                            Point(
                                (originalPosition.bottomLeft.x * scaleFactorH + (leftExtra / 2)).toInt(),
                                (originalPosition.bottomLeft.y * scaleFactorH).toInt()
                            ),
                            Point(
                                (originalPosition.bottomRight.x * scaleFactorH + (leftExtra / 2)).toInt(),
                                (originalPosition.bottomRight.y * scaleFactorH).toInt()
                            ),
                            originalPosition.orientation
                        )
                    }

                    // The location rect gets the same scale, with the half offset added to its
                    // second and fourth arguments.
                    currentLocation = Location(
                        it.left * scaleFactorH,
                        (it.top * scaleFactorH) + (leftExtra / 2),
                        it.right * scaleFactorH,
                        (it.bottom * scaleFactorH) + (leftExtra / 2)
                    )
                }

                // copy keeps every other barcode field; only location and corners are replaced.
                barcode.copy(
                    location = currentLocation,
                    barcodePosition = mappedPosition
                )
            } ?: barcode
        }?.toSet()
    }

    /**
     * The opt-in is needed to read the underlying media Image. Work after the format check runs in
     * a coroutine, and the proxy is closed in that coroutine's finally block. So the frame buffer
     * stays open for the whole decode and is released on every path, including errors.
     */
    @OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        val image = imageProxy.image

        // Frames that are not YUV_420_888, or that have no Image, are closed and skipped without
        // being counted.
        if (image == null || image.format != ImageFormat.YUV_420_888) {
            imageProxy.close()
            return
        }

        // Start time for the debug decode time. That time therefore includes coroutine dispatch,
        // cropping, emits and feedback, not just decoding.
        val analysisStartMillis = System.currentTimeMillis()
        frameCount++
        if (startSessionCapture) {
            sessionFrameCount++
        }

        // Incremented on the calling thread before the coroutine starts, and reset inside the
        // coroutine when a result or clear event is emitted.
        framesSinceLastClear++
        scope.launch {
            try {
                // Read before the crop is replaced below, so the frame reports either the
                // detection region or the image's original crop.
                val cropRect = detectionRegion ?: image.cropRect

                val currentFrameTime = Instant.now().toEpochMilli()
                // Image height over preview width, the same axis swap as in fixDimensionIssues.
                val sx = image.height.toFloat() / previewWidth

                reticleInfo?.let { currentReticleLocationInfo ->
                    val reticleCropRect = fixDimensionIssues(imageProxy, currentReticleLocationInfo)
                    image.cropRect = reticleCropRect
                }
                    ?: detectionRegion?.let {
                        // The region is scaled and its axes are swapped: Rect takes left, top,
                        // right, bottom, so the region's top becomes the left edge. Example with
                        // sx = 720/1080: a region with left 100, top 300, right 500 and bottom 900
                        // becomes Rect(200, 67, 600, 333).
                        image.cropRect = Rect(
                            (it.top * sx).roundToInt(),
                            (it.left * sx).roundToInt(),
                            (it.bottom * sx).roundToInt(),
                            (it.right * sx).roundToInt(),
                        )
                    }

                // Null when no capture result has arrived yet.
                val exifData =
                    captureResult?.let { extractExifDataFromCaptureResult(it, imageProxy) }
                val barcodeImage = BarcodeImage(
                    image,
                    imageProxy.imageInfo.rotationDegrees,
                    exifData
                )

                // Exceptions from the clear event, the decoder or the mapping are captured here
                // and sent to the errors flow instead of ending the coroutine.
                val results = runCatching {
                    // Emit an event to notify the UI that the bounding box should be cleared once 5 or more frames passed.
                    if (framesSinceLastClear >= 5) {
                        _events.emit("Clear Bounding box")
                        framesSinceLastClear = 0
                    }

                    // Skip decoding while the delay between scans has not elapsed
                    if (delayBetweenScans > 0 && currentFrameTime - lastScanTimeMillis < delayBetweenScans) {
                        Timber.e("##### BarcodeAnalyzer - delayBetweenScans $delayBetweenScans is less than ${currentFrameTime - lastScanTimeMillis}")
                        // Null means no decode happened, so nothing is emitted for this frame.
                        // Example: with a delay of 500, a last emit at 10_000 and a frame at
                        // 10_300, 300 < 500 and the frame is skipped.
                        null
                    } else {
                        detectBarcodes(barcodeImage, imageProxy)
                    }
                }

                // The error block ends in a Unit-returning call, so the elvis branch that handles
                // results runs only on success.
                results.exceptionOrNull()?.let {
                    val error = it.toString()

                    _errors.emit(error)
                    Timber.e(error)
                } ?: results.getOrNull()
                    ?.let { barcodeList ->
                        val filteredBarcodes = if (barcodeFormatsSelectedSet.contains(BarcodeFormat.ITF14))
                            filterByValidITF14(barcodeList) else barcodeList
                        // Update barcode found count if any barcode is found (for both single and multi scan)
                        if (barcodeList.any { it.value.isNotEmpty() }) {
                            // The count uses the unfiltered list, so a frame holding only a short
                            // ITF14 read still counts as found.
                            barcodeFoundCount++
                            if (startSessionCapture) sessionDecodedCount++
                        }

                        if (!useMultiScan) {
                            // In single-scan mode, only the first barcode with a non-empty value
                            // is sent, in the set's iteration order from the decoder.
                            val singleBarcode = filteredBarcodes.firstOrNull { it.value.isNotEmpty() }

                            singleBarcode?.let { barcode ->
                                val singleBarcodeSet = setOf(barcode)
                                Timber.d("\ud83d\udce4 EMIT_TO_UI: Emitting single barcode to UI: ${barcode.value}")

                                // Tone and vibration run once per emitted barcode. A null audio
                                // player, as after cleanup, skips the tone but not the vibration.
                                if (useFeedback) {
                                    barcodeAudioPlayer?.playTone()
                                    vibrator.vibrate()
                                } else {
                                    Timber.d("Feedback value is OFF so not playing tone and vibrating the phone")
                                }

                                // The frame carries the proxy's size, crop and rotation, plus the
                                // region read at the start of the coroutine.
                                val singleFrame = BarcodeFrame(
                                    singleBarcodeSet,
                                    imageProxy.width,
                                    imageProxy.height,
                                    imageProxy.cropRect,
                                    imageProxy.imageInfo.rotationDegrees,
                                    cropRect
                                )
                                // The result flow's buffer means this emit does not suspend.
                                // Resetting the counter afterwards restarts the five-frame clear
                                // countdown.
                                _barcodeResults.emit(
                                    value = BarcodeResult(singleFrame, barcodeImage)
                                )
                                framesSinceLastClear = 0
                                // Starts the delayBetweenScans interval. Only this single-scan
                                // path sets it, so in multi-scan mode the gate compares against
                                // the last single-scan emit, or 0.
                                lastScanTimeMillis = Instant.now().toEpochMilli()
                            }
                        } else {
                            // Multi-scan sends the whole filtered set, including entries with
                            // empty values, and plays no feedback.
                            if (filteredBarcodes.isNotEmpty()) {
                                val frame = BarcodeFrame(
                                    filteredBarcodes,
                                    imageProxy.width,
                                    imageProxy.height,
                                    imageProxy.cropRect,
                                    imageProxy.imageInfo.rotationDegrees,
                                    cropRect
                                )

                                // Empty values are removed only for the log line.
                                val barcodeValues = filteredBarcodes.map { it.value }.filter { it.isNotEmpty() }
                                Timber.d("\ud83d\udce4 EMIT_TO_UI: Emitting ${barcodeValues.size} multi-scan barcodes to UI: ${barcodeValues.joinToString(", ")}")

                                _barcodeResults.emit(
                                    value = BarcodeResult(frame, barcodeImage)
                                )
                                framesSinceLastClear = 0
                            }
                        }
                    }

                // Update metrics if debug view is enabled
                if (enableDebugView) {
                    // Wall time for this frame, measured from the start of analyze.
                    val decodeTime = System.currentTimeMillis() - analysisStartMillis
                    val debugMetricsNow = System.currentTimeMillis()
                    // Metrics are published only when at least one second has passed since the
                    // window start, and the stored decode time is that of the frame closing the
                    // window. Example: 45 frames over 1.5 s give currentFps 30.
                    if (debugMetricsNow - fpsWindowStartMillis >= 1000) {
                        val elapsedSec = (debugMetricsNow - fpsWindowStartMillis) / 1000f
                        val currentFps = frameCount / elapsedSec

                        // Update fps sum and sample count for avg FPS
                        fpsSum += currentFps
                        // avgFps is the mean of the per-window values, not total frames over total
                        // time.
                        fpsSampleCount++

                        val avgFps = if (fpsSampleCount > 0) fpsSum / fpsSampleCount else 0f

                        val currentMetrics = _debugMetricsState.value

                        // totalFrameCount grows by each window's count. frameCount counts every
                        // frame, including frames seen while the debug view was off.
                        _debugMetricsState.value = currentMetrics.copy(
                            totalFrameCount = currentMetrics.totalFrameCount + frameCount,
                            currentFps = currentFps,
                            avgFps = avgFps,
                            lastFpsCalculationTime = debugMetricsNow,
                            framesSinceLastFpsCalculation = frameCount,
                            zxingDecodeTimeMs = decodeTime,
                            successfulDecodeCount = barcodeFoundCount,
                            sessionCaptureSuccessFrames = sessionDecodedCount,
                            sessionCaptureTotalFrames = sessionFrameCount
                        )
                        // Opens the next window from the current time.
                        frameCount = 0
                        fpsWindowStartMillis = System.currentTimeMillis()
                    }
                }
            } catch (e: Exception) {
                // Errors thrown outside runCatching, such as from cropping or EXIF extraction,
                // land here. The error emit is wrapped so that a failure while emitting does not
                // escape the coroutine.
                Timber.e(e, "Error in analyze method")
                runCatching { _errors.emit("Analysis error: ${e.message}") }
            } finally {
                // Closing in finally releases the frame whether decoding succeeded, failed or was
                // skipped by the delay gate.
                runCatching { imageProxy.close() }
            }
        }
    }

    /**
     * Clears results, regions, counters and preview sizes, and drops the audio player, logging any
     * exception instead of throwing. Mode flags, delayBetweenScans and the vibrator config are
     * kept. setCameraPreview and setBarcodeAudioPlayer have to be called again before crop mapping
     * and tones work.
     */
    fun cleanup() {
        Timber.e("##### BarcodeAnalyzer - Cleanup called, releasing resources and resetting state")
        try {
            clearBarcodeFlowResults()

            // Reset debug metrics
            _debugMetricsState.value = BarcodeDebugMetrics()

            // Clear real-time detection data
            barcodeAudioPlayer = null
            reticleInfo = null
            detectionRegion = null
            captureResult = null

            // Reset counters and timers
            framesSinceLastClear = 0
            frameCount = 0
            fpsWindowStartMillis = 0
            barcodeFoundCount = 0
            fpsSum = 0f
            fpsSampleCount = 0
            sessionFrameCount = 0
            sessionDecodedCount = 0
            lastScanTimeMillis = 0

            // Reset preview scale factors
            previewScaleY = 1f
            previewScaleX = 1f
            previewHeight = 0
            previewWidth = 0

        } catch (e: Exception) {
            Timber.e(e, "Error during BarcodeAnalyzer cleanup")
        }
    }

    /**
     * Resets all three flows together, and cleanup calls it before resetting the analyzer's own
     * state.
     */
    fun clearBarcodeFlowResults() {
        _barcodeResults.resetReplayCache()
        _errors.resetReplayCache()
        _events.resetReplayCache()
    }

    /**
     * Needed again after cleanup, which sets the player to null.
     */
    fun setBarcodeAudioPlayer(barcodeAudioPlayer: BarcodeAudioPlayer) {
        this.barcodeAudioPlayer = barcodeAudioPlayer
    }

    /**
     * Width and height in preview pixels. The reticle crop, the scales used by mapToPreviewPoint
     * and the region crop are all derived from them.
     */
    fun setCameraPreview(width: Int,height: Int ){
        previewWidth = width
        previewHeight = height
    }

    /**
     * Sets the analyzer's gap between single-scan emits. It also sets the processor's same-value
     * delay to 0, whatever millis is.
     */
    fun setDelayBetweenScans(millis: Long) {
        delayBetweenScans = millis
        barcodeProcessor.updateDelayBetweenSameDecodeValue(0L)
    }

    /**
     * Used for cropping only while no reticle is set. Its coordinates are in preview pixels, as
     * the scaling in analyze assumes.
     */
    fun setDetectionRegion(region: Rect) {
        this.detectionRegion = region
    }

    fun setEnableDebugView(enable: Boolean) {
        enableDebugView = enable
    }

    /**
     * Passing null, the default, switches cropping to detectionRegion and mapping to the
     * whole-image scaling in detectBarcodes.
     */
    fun setReticleInfo(reticleLocationInfo: ReticleLocationInfo? = null) {
        reticleInfo = reticleLocationInfo
    }

    /**
     * Controls whether frames and decodes are added to the session counters.
     */
    fun setStartSessionCapture(startSessionCapture: Boolean) {
        this.startSessionCapture = startSessionCapture
    }

    fun setUseFeedback(useFeedback: Boolean) {
        this.useFeedback = useFeedback
    }

    fun setUseMultiScan(useMultiScan: Boolean) {
        this.useMultiScan = useMultiScan
    }

    fun setVibrationConfig(vibrationConfig: VibrationConfig) {
        vibrator.setConfig(vibrationConfig)
    }

    fun setUseDeblur(useDeblur: Boolean){
        // Intentionally a no-op.
    }

    fun setUseObjectDetection(useBarcodeObjectDetectionModel : Boolean){
        // Intentionally a no-op.
    }

    fun setEnableSessionCapture(enableSessionCapture : Boolean){
        // Intentionally a no-op.
    }
    
    /**
     * Filters out partial ITF14 barcodes with less than 14 digits
     */
    private fun filterByValidITF14(barcodeSet: Set<Barcode>): Set<Barcode> {
        return try {
            val filtered = barcodeSet.filter { barcode ->
                if (barcode.format == BarcodeFormat.ITF14) {
                    val isValidLength = barcode.value.length >= 14
                    isValidLength
                } else {
                    // Keep all non-ITF14 barcodes
                    true
                }
            }.toSet()
            
            filtered
        } catch (e: Exception) {
            Timber.e("Error filtering ITF14 barcodes: ${e.message}")
            barcodeSet // Return original if filtering fails
        }
    }

    /**
     * Zeroes only the session counters, and the debug metrics reflect this at the next published
     * window.
     */
    fun resetSessionCaptureFetchedCount() {
        sessionFrameCount = 0
        sessionDecodedCount = 0
    }


    /**
     * Each camera2 result replaces the stored one, which the next analyzed frames use for EXIF
     * data.
     */
    override fun onCaptureResultAvailable(captureResult: CaptureResult) {
        updateCaptureResult(captureResult)
    }

    /**
     * Update the capture result used for EXIF extraction
     */
    fun updateCaptureResult(result: CaptureResult) {
        this.captureResult = result
    }

    /**
     * Returns a snapshot of the current debug metrics, the same value debugMetricsFlow holds.
     */
    fun getCurrentMetrics(): BarcodeDebugMetrics {
        return _debugMetricsState.value
    }
}
