/*
 * Adapts the BarcodeReader native decoder to the app's BarcodeScanner interface and reports
 * session-capture upload results back to a caller. initialize and startSessionCapture turn
 * BarcodeDecoderOptions into reader Options through toZxingOptions, which maps each format and
 * hint flag. Both decode paths hand pixels to the reader and turn its Result objects into Barcode
 * values through toOsirisFormat, toLocation and toBarcodePosition. endSessionCapture must run
 * before the reader calls getUploadStatues, because it stores the listener that this callback
 * notifies. clearDecoder or clearListeners drops that listener again.
 */
package com.miroro.diamond.barcode.core.domain

import android.graphics.Bitmap
import android.graphics.Rect
import com.miroro.diamond.barcode.core.BarcodeDecoderOptions
import com.miroro.diamond.barcode.core.BarcodeScanner
import com.miroro.diamond.barcode.datacapture.DataCaptureListener
import com.miroro.diamond.barcode.datacapture.DataCaptureStatus
import com.miroro.diamond.barcode.datacapture.SessionCaptureData
import com.miroro.diamond.barcode.datacapture.SessionIDStatus
import com.miroro.diamond.barcode.datacapture.StartSessionResult
import com.miroro.diamond.barcode.datacapture.toDataCaptureStatus
import com.miroro.diamond.barcode.datacapture.toSessionIDResult
import com.dravovia.BarcodeReader
import com.dravovia.SessionCaptureUploadListener
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/**
 * Holds one reader for its whole lifetime, and every decode and session call goes to that same
 * instance. Options set by initialize therefore stay in force until initialize or clearDecoder
 * replaces them.
 */
class DravoViaScanner(readerCpp: BarcodeReader) : BarcodeScanner, SessionCaptureUploadListener {
    val reader = readerCpp
    /**
     * Held weakly so the scanner does not keep the listener alive. Only endSessionCapture sets it,
     * getUploadStatues reads it, and clearListeners empties it.
     */
    private var listenerRef: WeakReference<DataCaptureListener>? = null

    /**
     * If any requested format has no reader counterpart, this throws BarcodeInvalidType before
     * setOptions runs, and the reader keeps its earlier options.
     */
    override fun initialize(barcodeDecoderOptions: BarcodeDecoderOptions) {
        val zxingOptions = barcodeDecoderOptions.toZxingOptions()
        reader.setOptions(zxingOptions)
    }

    /**
     * Used for still image decoding
     */
    override suspend fun decode(image: BarcodeImage): Set<Barcode>? {
        val width = image.image.width
        val height = image.image.height
        val cropRect = image.image.cropRect
        // Null when the image has no EXIF map, and the reader then gets no frame attributes. The
        // nine flags that follow are one-hot: Orientation 6 sets only the sixth flag, a missing
        // tag (read as 0) sets only the ninth, and a value outside 0 to 8 sets none. A non-numeric
        // Orientation string throws NumberFormatException from toInt. Every other tag is passed as
        // its raw string, or as an empty string when absent.
        val attributes = image.exifData?.let {
            // EXIF orientation value, 0 when the tag is missing
            val orientation = it["Orientation"]?.toInt() ?: 0
            BarcodeReader.FrameAttributes(
                if (orientation == 2) 1 else 0,
                if (orientation == 4) 1 else 0,
                if (orientation == 1) 1 else 0,
                if (orientation == 3) 1 else 0,
                if (orientation == 8) 1 else 0,
                if (orientation == 6) 1 else 0,
                if (orientation == 5) 1 else 0,
                if (orientation == 7) 1 else 0,
                if (orientation == 0) 1 else 0,
                it["FNumber"] ?: "",
                it["ApertureValue"] ?: "",
                it["ExifVersion"] ?: "",
                it["ExposureBiasValue"] ?: "",
                it["ExposureMode"] ?: "",
                it["ExposureProgram"] ?: "",
                it["ExposureTime"] ?: "",
                it["FocalLength"] ?: "",
                it["FocalLengthIn35mmFilm"] ?: "",
                it["FocalPlaneResolutionUnit"] ?: "",
                it["FocalPlaneXResolution"] ?: "",
                it["FocalPlaneYResolution"] ?: "",
                it["GPSDestLatitude"] ?: "",
                it["GPSDestLatitudeRef"] ?: "",
                it["GPSDestLongitude"] ?: "",
                it["GPSDestLongitudeRef"] ?: "",
                it["GPSTimeStamp"] ?: "",
                it["ImageLength"] ?: "",
                it["ImageWidth"] ?: "",
                it["SubjectDistance"] ?: "",
                it["SubjectDistanceRange"] ?: "",
                it["SubjectLocation"] ?: "",
                it["XResolution"] ?: "",
                it["YResolution"] ?: ""
            )
        }

        // Sends the crop as its origin plus its width and height, each reduced by one: a crop
        // Rect(10, 20, 110, 70) sends 10, 20, 99, 49. Unlike the Bitmap overload, the locations
        // returned here are not shifted by the crop offset. The result is never null, and an image
        // with no hits gives an empty set.
        return toBarcodes(
            reader.readForMultipleResults(
                width,
                height,
                image.image,
                cropRect.left,
                cropRect.top,
                cropRect.width() - 1,
                cropRect.height() - 1,
                image.rotation,
                attributes
            )
        )
    }

    /**
     * Single-result decode. A null reader result returns null rather than an empty set; otherwise
     * the set holds exactly one Barcode.
     */
    override suspend fun decode(
        image: Bitmap,
        cropRect: Rect,
        rotation: Int
    ): Set<Barcode>? {
        val result = reader.read(image, cropRect, rotation)

        return result?.let {
            setOfNotNull(
                Barcode(
                    format = it.format.toOsirisFormat(),
                    location = it.position?.toLocation(),
                    barcodePosition = it.position?.toBarcodePosition(),
                    value = it.text ?: "",
                )
            )
        }?.map {
            // Adds the crop offset to the box: left 5 and top 8 inside a crop that starts at (100,
            // 200) become left 105 and top 208. A barcode without a location keeps null.
            val shiftedLocation = it.location?.let { l -> l.shift(cropRect) }
            it.copy(
                location = shiftedLocation,
            )
        }
            ?.toSet()
    }

    override suspend fun multiDecode(imageFlow: Flow<BarcodeImage>): Set<Barcode>? {
        TODO("Not yet implemented")
    }

    /**
     * Restores the default reader options, then drops the listener. Any exception is logged and
     * swallowed. If setOptions throws, clearListeners is skipped and the listener stays
     * registered.
     */
    fun clearDecoder() {
        try {
            val defaultOptions = BarcodeReader.Options()
            reader.setOptions(defaultOptions)
            clearListeners();
        } catch (e: Exception) {
            Timber.e(e, "Error clearing decoder options")
        }
    }

    /**
     * The reader returns a nullable code. A null result is reported as FAILED, and any other code
     * goes through toDataCaptureStatus.
     */
    override suspend fun enableSessionCapture(sessionCaptureData: SessionCaptureData): DataCaptureStatus {
        Timber.d("#### enableSessionCapture ${sessionCaptureData.enable}")
        return reader.enableSessionCapture(
            sessionCaptureData.enable,
            sessionCaptureData.jiraTicket,
            sessionCaptureData.platform,
            sessionCaptureData.storeNumber,
            sessionCaptureData.captureEnvironment,
            sessionCaptureData.modularDeptNumber,
            sessionCaptureData.modularCatNumber,
            sessionCaptureData.sectionNumber,
            sessionCaptureData.cameraResolution,
            sessionCaptureData.deviceId,
            sessionCaptureData.applicationType,
            sessionCaptureData.clientType,
            sessionCaptureData.localCachingDirectory,
            sessionCaptureData.userId,
            sessionCaptureData.useCases,
            sessionCaptureData.osVersion,
            sessionCaptureData.appBuildVersion,
            sessionCaptureData.uiBuildVersion,
            sessionCaptureData.reticleEnabled
        )?.toDataCaptureStatus() ?: DataCaptureStatus.FAILED
    }

    /**
     * Starts a capture session with the decoder settings unpacked into positional arguments, so
     * their order must match the reader's startSession signature. A fresh SessionIDStatus is
     * passed in. The returned session ID and error code are wrapped for the caller, and a null
     * error code gives a null status.
     */
    override suspend fun startSessionCapture(sessionCaptureData: SessionCaptureData,barcodeDecoderOptions: BarcodeDecoderOptions): StartSessionResult {
        Timber.d("#### startSessionCapture $sessionCaptureData")
        val zxingOptions = barcodeDecoderOptions.toZxingOptions()
        val result = reader.startSession(
            "Android Sample App",
            "Constellation SDK",
            zxingOptions.formats,
            zxingOptions.tryHarder,
            zxingOptions.tryRotate,
            zxingOptions.tryDiagonalSearch,
            zxingOptions.tryInvert,
            zxingOptions.tryRebalance,
            zxingOptions.tryErosion,
            zxingOptions.decoderClaheOption,
            zxingOptions.tryDownscale,
            zxingOptions.tryLaplacianVariance,
            zxingOptions.decoderSmallAngleRotationOption,
            zxingOptions.tryAdaptiveThresholding,
            zxingOptions.isNewVizPipeline,
            zxingOptions.enableDeblur,
            zxingOptions.enableOD,
            false,
            SessionIDStatus().toSessionIDResult()
        )

        Timber.d("#### startSessionCapture result $result")
        return StartSessionResult(
            result.sessionID,
            result.errorCode?.toDataCaptureStatus()
        )
    }

    override suspend fun endSessionCapture(sessionCaptureData: SessionCaptureData,dataCaptureListener: DataCaptureListener) {
        Timber.d("#### endSessionCapture $sessionCaptureData")
        // Stored before endSession so that a status delivered through getUploadStatues, during or
        // after that call, finds the listener. A later call replaces the earlier listener.
        listenerRef = WeakReference(dataCaptureListener)
        // Passes this scanner as the upload listener, with the session ID rebuilt from the
        // caller's sessionIDResult.
        reader.endSession(
            SessionIDStatus(sessionCaptureData.sessionIDResult).toSessionIDResult(),
            this
        )
        Timber.d("#### endSessionCapture")
    }

    /**
     * Callback from the reader that maps each listed reader error to a DataCaptureStatus; any
     * error not listed returns without notifying anyone. The status is also dropped if
     * endSessionCapture has not run, or if the listener has been collected or cleared.
     */
    override fun getUploadStatues(status: BarcodeReader.SessionCaptureError) {
        status.toDataCaptureStatus()
        val dataCaptureStatus = when (status) {
            BarcodeReader.SessionCaptureError.OKAY -> DataCaptureStatus.SUCCESS
            BarcodeReader.SessionCaptureError.SESSION_NOT_FOUND -> DataCaptureStatus.SESSION_NOT_FOUND
            BarcodeReader.SessionCaptureError.UPLOAD_FAILED -> DataCaptureStatus.UPLOAD_FAILED
            BarcodeReader.SessionCaptureError.END_SESSION_FOR_ANDROID -> DataCaptureStatus.END_SESSION
            BarcodeReader.SessionCaptureError.STAT_FAILED, BarcodeReader.SessionCaptureError.NOT_DIRECTORY, BarcodeReader.SessionCaptureError.IMAGE_SAVE_FAILED,
            BarcodeReader.SessionCaptureError.DISABLED, BarcodeReader.SessionCaptureError.ZIP_CREATION_FAILED,BarcodeReader.SessionCaptureError.SESSION_CAPTURE_ERROR -> DataCaptureStatus.FAILED
            else -> return
        }
        // send the status back to the listener if it is still alive
        listenerRef?.get()?.getStatus(dataCaptureStatus)
    }

    /**
     * Clears the weak reference and nulls the field. Later upload callbacks then reach no one
     * until endSessionCapture sets a new listener.
     */
    fun clearListeners() {
        listenerRef?.clear()
        listenerRef = null
    }


    // this block contains helper functions for converting zxing results to OSIRIS format
    // ==================================================================================
    companion object {
        /**
         * Drops null entries. Because the result is a Set, barcodes that are equal in every field
         * collapse into one.
         */
        private fun toBarcodes(
            results: List<BarcodeReader.Result?>
        ): Set<Barcode> {
            return results.filterNotNull().map {
                Timber.d("Barcode ${it.text}")
                Barcode(
                    format = it.format.toOsirisFormat(),
                    location = it.position?.toLocation(),
                    barcodePosition = it.position?.toBarcodePosition(),
                    value = it.text ?: "",
                )
            }.toSet()
        }

        /**
         * Builds the axis-aligned bounding box of the four corners, so a tilted code gets the
         * smallest upright box around it. For example, corners (10,5), (30,2), (12,20) and (32,18)
         * give left 10, top 2, right 32 and bottom 20. Location takes top, left, bottom, right in
         * that order.
         */
        private fun BarcodeReader.Position.toLocation(): Location {
            val left = minOf(topLeft.x, bottomLeft.x, topRight.x, bottomRight.x)
            val top = minOf(topLeft.y, bottomLeft.y, topRight.y, bottomRight.y)
            val right = maxOf(topLeft.x, bottomLeft.x, topRight.x, bottomRight.x)
            val bottom = maxOf(topLeft.y, bottomLeft.y, topRight.y, bottomRight.y)

            return Location(
                top.toFloat(),
                left.toFloat(),
                bottom.toFloat(),
                right.toFloat(),
            )
        }
    }


}

// Moves the location by the rect's offset; missing bounds become 0
internal fun Location.shift(rect: Rect): Location = Location(
    rectF?.top?.plus(rect.top) ?: 0f,
    rectF?.left?.plus(rect.left) ?: 0f,
    rectF?.bottom?.plus(rect.top) ?: 0f,
    rectF?.right?.plus(rect.left) ?: 0f,
)

/**
 * Keeps the four corners and the orientation unchanged, whereas toLocation reduces them to a box.
 */
internal fun BarcodeReader.Position.toBarcodePosition(): BarcodePosition =
    BarcodePosition(topLeft, topRight, bottomLeft, bottomRight, orientation)

/**
 * An unmapped reader format throws BarcodeInvalidType, so a decode that returns one fails the
 * whole call rather than skipping that barcode. ITF maps to ITF14 and DATA_BAR to GS1DATABAR.
 * toZxingFormat below is the exact reverse for these twenty formats.
 */
fun BarcodeReader.Format.toOsirisFormat(): BarcodeFormat = when (this) {
    BarcodeReader.Format.QR_CODE -> BarcodeFormat.QRCODE
    BarcodeReader.Format.CODE_39 -> BarcodeFormat.CODE39
    BarcodeReader.Format.CODE_93 -> BarcodeFormat.CODE93
    BarcodeReader.Format.CODE_128 -> BarcodeFormat.CODE128
    BarcodeReader.Format.UPC_A -> BarcodeFormat.UPCA
    BarcodeReader.Format.UPC_E -> BarcodeFormat.UPCE
    BarcodeReader.Format.EAN_8 -> BarcodeFormat.EAN8
    BarcodeReader.Format.EAN_13 -> BarcodeFormat.EAN13
    BarcodeReader.Format.DATA_MATRIX -> BarcodeFormat.DATAMATRIX
    BarcodeReader.Format.ITF -> BarcodeFormat.ITF14
    BarcodeReader.Format.CODABAR -> BarcodeFormat.CODABAR
    BarcodeReader.Format.DATA_BAR -> BarcodeFormat.GS1DATABAR
    BarcodeReader.Format.DATA_BAR_EXPANDED -> BarcodeFormat.GS1DATABAREXPANDED
    BarcodeReader.Format.PDF_417 -> BarcodeFormat.PDF417
    BarcodeReader.Format.AZTEC -> BarcodeFormat.AZTEC
    BarcodeReader.Format.MAXICODE -> BarcodeFormat.MAXICODE
    BarcodeReader.Format.MICRO_QR_CODE -> BarcodeFormat.MICROQR
    BarcodeReader.Format.LUCKY7 -> BarcodeFormat.LUCKY7
    BarcodeReader.Format.ARUCO -> BarcodeFormat.ARUCO
    BarcodeReader.Format.VIZPICK -> BarcodeFormat.VIZPICK
    else -> throw BarcodeException.BarcodeInvalidType()
}

/**
 * Reverse of toOsirisFormat. Any other BarcodeFormat throws, which makes toZxingOptions, and
 * through it initialize and startSessionCapture, throw as well.
 */
internal fun BarcodeFormat.toZxingFormat(): BarcodeReader.Format =
    when (this) {
        BarcodeFormat.QRCODE -> BarcodeReader.Format.QR_CODE
        BarcodeFormat.CODE39 -> BarcodeReader.Format.CODE_39
        BarcodeFormat.CODE93 -> BarcodeReader.Format.CODE_93
        BarcodeFormat.CODE128 -> BarcodeReader.Format.CODE_128
        BarcodeFormat.UPCA -> BarcodeReader.Format.UPC_A
        BarcodeFormat.UPCE -> BarcodeReader.Format.UPC_E
        BarcodeFormat.EAN8 -> BarcodeReader.Format.EAN_8
        BarcodeFormat.EAN13 -> BarcodeReader.Format.EAN_13
        BarcodeFormat.DATAMATRIX -> BarcodeReader.Format.DATA_MATRIX
        BarcodeFormat.ITF14 -> BarcodeReader.Format.ITF
        BarcodeFormat.CODABAR -> BarcodeReader.Format.CODABAR
        BarcodeFormat.GS1DATABAR -> BarcodeReader.Format.DATA_BAR
        BarcodeFormat.GS1DATABAREXPANDED -> BarcodeReader.Format.DATA_BAR_EXPANDED
        BarcodeFormat.PDF417 -> BarcodeReader.Format.PDF_417
        BarcodeFormat.AZTEC -> BarcodeReader.Format.AZTEC
        BarcodeFormat.MAXICODE -> BarcodeReader.Format.MAXICODE
        BarcodeFormat.MICROQR -> BarcodeReader.Format.MICRO_QR_CODE
        BarcodeFormat.LUCKY7 -> BarcodeReader.Format.LUCKY7
        BarcodeFormat.ARUCO -> BarcodeReader.Format.ARUCO
        BarcodeFormat.VIZPICK -> BarcodeReader.Format.VIZPICK
        else -> throw BarcodeException.BarcodeInvalidType()
    }

/**
 * Each hint becomes a boolean that is true only when the matching ZXingScannerHints value is
 * present, so an empty hint set turns every try flag off. Duplicate formats collapse in the set.
 * isNewVizPipeline turns on whenever VIZPICK is among the requested formats. The CLAHE and
 * small-angle options come from their own converters.
 */
internal fun BarcodeDecoderOptions.toZxingOptions(): BarcodeReader.Options {
    val formats = barcodeFormats.map { it.toZxingFormat() }.toSet()
    return BarcodeReader.Options(
        formats = formats,
        tryHarder = barcodeHints.contains(ZXingScannerHints.TRY_HARDER),
        tryRotate = barcodeHints.contains(ZXingScannerHints.TRY_ROTATE),
        tryInvert = barcodeHints.contains(ZXingScannerHints.TRY_INVERT),
        tryDownscale = barcodeHints.contains(ZXingScannerHints.TRY_DOWNSCALE),
        tryDiagonalSearch = barcodeHints.contains(ZXingScannerHints.TRY_DIAGONAL_SEARCH),
        tryErosion = barcodeHints.contains(ZXingScannerHints.TRY_EROSION),
        tryRebalance = barcodeHints.contains(ZXingScannerHints.TRY_REBALANCE),
        decoderClaheOption = decoderCLAHEFormat.toZXingCLAHEFormat(),
        tryLaplacianVariance = barcodeHints.contains(ZXingScannerHints.TRY_LAPLACIAN_VARIANCE),
        decoderSmallAngleRotationOption =
            decoderSmallAngleRotationFormat.toZXingSmallAngleRotationFormat(),
        tryAdaptiveThresholding = barcodeHints.contains(ZXingScannerHints.TRY_ADAPTIVE_THRESHOLDING),
        isNewVizPipeline = formats.contains(BarcodeFormat.VIZPICK.toZxingFormat()),
        enableDeblur = enableDeblur,
        enableOD = enableOD,
    )
}
