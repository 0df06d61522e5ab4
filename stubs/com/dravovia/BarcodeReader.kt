// Stand-in for the closed native decoder com.dravovia.BarcodeReader (a C++ engine behind JNI, not
// to be had): it decodes the frames and bitmaps it is given with ZXing (com.google.zxing:core), and
// keeps the session capture (a folder of frame records, zipped and handed to
// SessionCaptureApiService on end). Formats ZXing cannot read (MICRO_QR_CODE, LUCKY7, ARUCO,
// VIZPICK) are never found; the image filters the engine tries (CLAHE, erosion, deblur, object
// detection...) are accepted and not applied.
package com.dravovia

import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.media.Image
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.io.File
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.atan2
import com.google.zxing.BarcodeFormat as ZxingFormat
import com.google.zxing.Result as ZxingResult

class BarcodeReader {

    enum class Format(internal val zxing: ZxingFormat?) {
        AZTEC(ZxingFormat.AZTEC),
        CODABAR(ZxingFormat.CODABAR),
        CODE_39(ZxingFormat.CODE_39),
        CODE_93(ZxingFormat.CODE_93),
        CODE_128(ZxingFormat.CODE_128),
        DATA_BAR(ZxingFormat.RSS_14),
        DATA_BAR_EXPANDED(ZxingFormat.RSS_EXPANDED),
        DATA_MATRIX(ZxingFormat.DATA_MATRIX),
        EAN_8(ZxingFormat.EAN_8),
        EAN_13(ZxingFormat.EAN_13),
        ITF(ZxingFormat.ITF),
        MAXICODE(ZxingFormat.MAXICODE),
        PDF_417(ZxingFormat.PDF_417),
        QR_CODE(ZxingFormat.QR_CODE),
        MICRO_QR_CODE(null),
        UPC_A(ZxingFormat.UPC_A),
        UPC_E(ZxingFormat.UPC_E),
        LUCKY7(null),
        ARUCO(null),
        VIZPICK(null),
    }

    enum class CLAHEFormat { NONE, ONFAIL, ALL }

    enum class SmallAngleRotation { PARALLEL_SMALL_ANGLE_ROTATION, SERIAL_SMALL_ANGLE_ROTATION, NO_SMALL_ANGLE_ROTATION }

    enum class SessionCaptureError {
        OKAY,
        NOT_DIRECTORY,
        STAT_FAILED,
        SESSION_NOT_FOUND,
        DISABLED,
        IMAGE_SAVE_FAILED,
        ZIP_CREATION_FAILED,
        UPLOAD_FAILED,
        SESSION_CAPTURE_ERROR,
        END_SESSION_FOR_ANDROID,
    }

    /** An empty format set reads every format. */
    data class Options(
        val formats: Set<Format> = emptySet(),
        val tryHarder: Boolean = false,
        val tryRotate: Boolean = false,
        val tryInvert: Boolean = false,
        val tryDownscale: Boolean = false,
        val tryDiagonalSearch: Boolean = false,
        val tryErosion: Boolean = false,
        val tryRebalance: Boolean = false,
        val decoderClaheOption: CLAHEFormat = CLAHEFormat.NONE,
        val tryLaplacianVariance: Boolean = false,
        val decoderSmallAngleRotationOption: SmallAngleRotation = SmallAngleRotation.NO_SMALL_ANGLE_ROTATION,
        val tryAdaptiveThresholding: Boolean = false,
        val isNewVizPipeline: Boolean = false,
        val enableDeblur: Boolean = false,
        val enableOD: Boolean = false,
    )

    data class Position(
        val topLeft: Point,
        val topRight: Point,
        val bottomLeft: Point,
        val bottomRight: Point,
        val orientation: Double,
    )

    data class Result(val format: Format, val position: Position?, val text: String?)

    class FrameAttributes(vararg val values: Any)

    data class SessionIdResult(val sessionID: String? = null)

    data class StartSessionResult(val sessionID: String?, val errorCode: SessionCaptureError?)

    private var options = Options()
    private var captureSettings: Map<String, String>? = null
    private var sessionDir: File? = null

    fun setOptions(options: Options) {
        this.options = options
    }

    /** Reads one barcode inside [cropRect] (the whole bitmap when empty); positions are crop-relative. */
    fun read(bitmap: Bitmap, cropRect: Rect, rotation: Int): Result? {
        val crop = if (cropRect.isEmpty) Rect(0, 0, bitmap.width, bitmap.height) else Rect(cropRect)
        if (!crop.intersect(0, 0, bitmap.width, bitmap.height)) return null
        val pixels = IntArray(crop.width() * crop.height())
        bitmap.getPixels(pixels, 0, crop.width(), crop.left, crop.top, crop.width(), crop.height())
        return decode(rotate(RGBLuminanceSource(crop.width(), crop.height(), pixels), rotation), false).firstOrNull()
    }

    /** Reads every barcode in the crop of a YUV frame's luminance plane. */
    fun readForMultipleResults(
        width: Int,
        height: Int,
        image: Image,
        cropLeft: Int,
        cropTop: Int,
        cropWidth: Int,
        cropHeight: Int,
        rotation: Int,
        attributes: FrameAttributes?,
    ): List<Result?> {
        val plane = image.planes[0]
        val buffer = plane.buffer.duplicate().apply { rewind() }
        val luminance = ByteArray(width * height)
        for (row in 0 until height) {
            buffer.position(row * plane.rowStride)
            buffer.get(luminance, row * width, minOf(width, buffer.remaining()))
        }
        val left = cropLeft.coerceIn(0, width - 1)
        val top = cropTop.coerceIn(0, height - 1)
        val source = PlanarYUVLuminanceSource(
            luminance, width, height, left, top,
            cropWidth.coerceIn(1, width - left), cropHeight.coerceIn(1, height - top), false,
        )
        val results = decode(rotate(source, rotation), true)
        sessionDir?.let { dir ->
            File(dir, "frames.txt").appendText("${System.currentTimeMillis()} $width x $height ${results.map { it.text }}\n")
        }
        return results
    }

    @Suppress("LongParameterList")
    fun enableSessionCapture(
        enable: Boolean,
        jiraTicket: String,
        platform: String,
        storeNumber: String,
        captureEnvironment: String,
        modularDeptNumber: String,
        modularCatNumber: String,
        sectionNumber: String,
        cameraResolution: String,
        deviceId: String,
        applicationType: String,
        clientType: String,
        localCachingDirectory: String,
        userId: String,
        useCases: String,
        osVersion: String,
        appBuildVersion: String,
        uiBuildVersion: String,
        reticleEnabled: Boolean,
    ): SessionCaptureError {
        if (!enable) {
            captureSettings = null
            return SessionCaptureError.DISABLED
        }
        if (!File(localCachingDirectory).isDirectory) return SessionCaptureError.NOT_DIRECTORY
        captureSettings = mapOf(
            "jiraTicket" to jiraTicket, "platform" to platform, "storeNumber" to storeNumber,
            "captureEnvironment" to captureEnvironment, "modularDeptNumber" to modularDeptNumber,
            "modularCatNumber" to modularCatNumber, "sectionNumber" to sectionNumber,
            "cameraResolution" to cameraResolution, "deviceId" to deviceId,
            "applicationType" to applicationType, "clientType" to clientType,
            "localCachingDirectory" to localCachingDirectory, "userId" to userId, "useCases" to useCases,
            "osVersion" to osVersion, "appBuildVersion" to appBuildVersion,
            "uiBuildVersion" to uiBuildVersion, "reticleEnabled" to reticleEnabled.toString(),
        )
        return SessionCaptureError.OKAY
    }

    /** Opens a session folder in the caching directory; the decode flags are written into it. */
    @Suppress("LongParameterList")
    fun startSession(
        appName: String,
        sdkName: String,
        formats: Set<Format>,
        tryHarder: Boolean,
        tryRotate: Boolean,
        tryDiagonalSearch: Boolean,
        tryInvert: Boolean,
        tryRebalance: Boolean,
        tryErosion: Boolean,
        claheOption: CLAHEFormat,
        tryDownscale: Boolean,
        tryLaplacianVariance: Boolean,
        smallAngleRotationOption: SmallAngleRotation,
        tryAdaptiveThresholding: Boolean,
        isNewVizPipeline: Boolean,
        enableDeblur: Boolean,
        enableOD: Boolean,
        benchmark: Boolean,
        sessionIdResult: SessionIdResult,
    ): StartSessionResult {
        val settings = captureSettings ?: return StartSessionResult(null, SessionCaptureError.DISABLED)
        val root = File(settings.getValue("localCachingDirectory"))
        if (!root.isDirectory) return StartSessionResult(null, SessionCaptureError.NOT_DIRECTORY)
        val id = sessionIdResult.sessionID?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
        val dir = File(root, id)
        if (!dir.mkdirs() && !dir.isDirectory) return StartSessionResult(null, SessionCaptureError.STAT_FAILED)
        val flags = "app=$appName sdk=$sdkName formats=$formats tryHarder=$tryHarder tryRotate=$tryRotate " +
            "tryDiagonalSearch=$tryDiagonalSearch tryInvert=$tryInvert tryRebalance=$tryRebalance " +
            "tryErosion=$tryErosion clahe=$claheOption tryDownscale=$tryDownscale " +
            "tryLaplacianVariance=$tryLaplacianVariance sar=$smallAngleRotationOption " +
            "tryAdaptiveThresholding=$tryAdaptiveThresholding viz=$isNewVizPipeline deblur=$enableDeblur " +
            "od=$enableOD benchmark=$benchmark"
        File(dir, "session.txt").writeText(settings.entries.joinToString("\n", postfix = "\n$flags\n"))
        sessionDir = dir
        return StartSessionResult(id, SessionCaptureError.OKAY)
    }

    /**
     * Ends the session at once (END_SESSION_FOR_ANDROID), then zips its folder and uploads it on a
     * background thread; the listener hears the upload's outcome.
     */
    fun endSession(sessionIdResult: SessionIdResult, listener: SessionCaptureUploadListener) {
        val root = captureSettings?.get("localCachingDirectory")
        val dir = sessionIdResult.sessionID?.takeIf { it.isNotEmpty() && root != null }?.let { File(root, it) }
        if (dir == null || !dir.isDirectory) {
            listener.getUploadStatues(SessionCaptureError.SESSION_NOT_FOUND)
            return
        }
        if (sessionDir == dir) sessionDir = null
        val zip = File(dir.parentFile, "${dir.name}.zip")
        try {
            ZipOutputStream(zip.outputStream()).use { out ->
                dir.listFiles()?.forEach { file ->
                    out.putNextEntry(ZipEntry("${dir.name}/${file.name}"))
                    file.inputStream().use { it.copyTo(out) }
                    out.closeEntry()
                }
            }
        } catch (e: java.io.IOException) {
            listener.getUploadStatues(SessionCaptureError.ZIP_CREATION_FAILED)
            return
        }
        listener.getUploadStatues(SessionCaptureError.END_SESSION_FOR_ANDROID)
        val bucket = captureSettings?.get("applicationType").orEmpty()
        Thread {
            SessionCaptureApiService().processUpload(bucket, zip.name, zip.path, EndSessionCallback(listener))
        }.start()
    }

    private fun decode(source: LuminanceSource, multiple: Boolean): List<Result> {
        val hints = mutableMapOf<DecodeHintType, Any>()
        val formats = options.formats.mapNotNull { it.zxing }
        if (options.formats.isNotEmpty()) {
            if (formats.isEmpty()) return emptyList()
            hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        }
        if (options.tryHarder) hints[DecodeHintType.TRY_HARDER] = true
        if (options.tryInvert) hints[DecodeHintType.ALSO_INVERTED] = true
        val reader = MultiFormatReader().apply { setHints(hints) }
        val candidates = if (options.tryRotate) listOf(source, rotateClockwise(source)) else listOf(source)
        for (candidate in candidates) {
            val bitmap = BinaryBitmap(HybridBinarizer(candidate))
            val found = try {
                if (multiple) {
                    GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints).toList()
                } else {
                    listOf(reader.decode(bitmap, hints))
                }
            } catch (e: NotFoundException) {
                emptyList()
            } catch (e: com.google.zxing.ReaderException) {
                emptyList()
            }
            if (found.isNotEmpty()) return found.mapNotNull { it.toResult() }
        }
        return emptyList()
    }

    private fun ZxingResult.toResult(): Result? {
        val format = Format.entries.firstOrNull { it.zxing == barcodeFormat } ?: return null
        val points = resultPoints?.filterNotNull().orEmpty()
        val position = if (points.isEmpty()) {
            null
        } else {
            val left = points.minOf { it.x }.toInt()
            val right = points.maxOf { it.x }.toInt()
            val top = points.minOf { it.y }.toInt()
            val bottom = points.maxOf { it.y }.toInt()
            // The reading direction: along the top edge of a 2D code, along the scan line of a 1D one.
            val (from, to) = if (points.size >= 3) points[1] to points[2] else points.first() to points.last()
            Position(
                Point(left, top), Point(right, top), Point(left, bottom), Point(right, bottom),
                Math.toDegrees(atan2((to.y - from.y).toDouble(), (to.x - from.x).toDouble())),
            )
        }
        return Result(format, position, text)
    }

    // The frame is turned upright by its rotation (clockwise degrees), as the camera reports it.
    private fun rotate(source: LuminanceSource, rotation: Int): LuminanceSource {
        val turns = ((rotation % 360 + 360) % 360) / 90
        var rotated = source
        repeat(turns) {
            rotated = rotateClockwise(rotated)
        }
        return rotated
    }

    private fun rotateClockwise(source: LuminanceSource): LuminanceSource {
        val width = source.width
        val height = source.height
        val matrix = source.matrix
        val out = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                out[x * height + (height - 1 - y)] = matrix[y * width + x]
            }
        }
        return PlanarYUVLuminanceSource(out, height, width, 0, 0, height, width, false)
    }
}
