package com.miroro.diamond.barcode.core.domain

import android.graphics.Rect
import com.miroro.diamond.barcode.core.BarcodeDecoderOptions
import com.dravovia.BarcodeReader

// Moves the location by the rect's offset; missing bounds become 0
internal fun Location.shift(rect: Rect): Location = Location(
    rectF?.top?.plus(rect.top) ?: 0f,
    rectF?.left?.plus(rect.left) ?: 0f,
    rectF?.bottom?.plus(rect.top) ?: 0f,
    rectF?.right?.plus(rect.left) ?: 0f,
)

/**
 * Copies the four corners and orientation in the same order the BarcodePosition constructor takes
 * them.
 */
internal fun BarcodeReader.Position.toBarcodePosition(): BarcodePosition =
    BarcodePosition(topLeft, topRight, bottomLeft, bottomRight, orientation)

/**
 * Maps each native reader format to its domain format one to one; any format without a branch here
 * throws BarcodeInvalidType instead of being dropped, so new reader formats need a branch.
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
 * Inverse of toOsirisFormat, so a format should round-trip through both; keep the two tables in
 * step when a format is added, or the unmatched one throws BarcodeInvalidType.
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
 * Builds reader options from decoder options; each try flag is on only when its hint is present in
 * barcodeHints.
 */
internal fun BarcodeDecoderOptions.toZxingOptions(): BarcodeReader.Options {
    // Converting every requested format first means one unsupported format throws before any
    // options are built; duplicates collapse in the set.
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
