/*
 * Converts plain option strings into scanner and bounding-box enum values. Each function is a
 * standalone `when` over exact, case-sensitive strings, with no shared state and no required call
 * order. The scan-area, decoder-hint, CLAHE and small-angle-rotation converters throw a
 * BarcodeException subtype on unknown input. The bounding-box converters fall back to a default
 * instead.
 */
package com.miroro.diamond.barcode.core.domain

import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxColorOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxIconOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxSelectedMarkerOptions
import com.miroro.diamond.barcode.core.domain.boundingbox.BoundingBoxTitleOptions

/**
 * Matching is exact, so "narrow" or " FULL" throws InvalidScanAreaException rather than being
 * trimmed or upper-cased.
 */
fun toScanArea(scanAreaStr: String): ScanArea = when (scanAreaStr) {
    "NARROW" -> ScanArea.NARROW
    "FULL" -> ScanArea.FULL
    "WIDE" -> ScanArea.WIDE
    "CENTER" -> ScanArea.CENTER
    else -> {
        throw BarcodeException.InvalidScanAreaException()
    }
}

/**
 * Branches compare against the enum constants' names, so renaming a constant changes the accepted
 * string. Any other input, including an empty string, yields YELLOW.
 */
fun toBoundingBoxColor(boundingBoxColor: String): BoundingBoxColorOptions = when (boundingBoxColor) {
    BoundingBoxColorOptions.YELLOW.name -> BoundingBoxColorOptions.YELLOW
    BoundingBoxColorOptions.BLUE.name -> BoundingBoxColorOptions.BLUE
    BoundingBoxColorOptions.WHITE.name -> BoundingBoxColorOptions.WHITE
    else -> BoundingBoxColorOptions.YELLOW
}

/**
 * An unknown shape gives the same RECTANGLE result as an explicit "RECTANGLE".
 */
fun toBoundingBoxShape(boundingBoxShape: String): BoundingBoxShapeOption = when (boundingBoxShape) {


    "RECTANGLE" -> BoundingBoxShapeOption.RECTANGLE

    "QUADRILATERAL" -> BoundingBoxShapeOption.QUADRILATERAL

    else -> BoundingBoxShapeOption.RECTANGLE

}

/**
 * Unrecognised marker styles become GREEN, the same as the first branch.
 */
fun toBoundingBoxSelectedMarkerStyle(boundingBoxSelectedMarkerOptions: String): BoundingBoxSelectedMarkerOptions =
    when (boundingBoxSelectedMarkerOptions) {
        BoundingBoxSelectedMarkerOptions.GREEN.name -> BoundingBoxSelectedMarkerOptions.GREEN
        BoundingBoxSelectedMarkerOptions.RED.name -> BoundingBoxSelectedMarkerOptions.RED
        BoundingBoxSelectedMarkerOptions.BLACK.name -> BoundingBoxSelectedMarkerOptions.BLACK
        else -> BoundingBoxSelectedMarkerOptions.GREEN
    }

/**
 * Matches on titleVal rather than the constant name, so callers must pass the title value.
 * Unmatched input falls back to CLEARANCE.
 */
fun toBoundingBoxTitleOptions(boundingBoxTitleOptions: String): BoundingBoxTitleOptions = when (boundingBoxTitleOptions) {
    BoundingBoxTitleOptions.SELECTED.titleVal -> {
        BoundingBoxTitleOptions.SELECTED
    }

    BoundingBoxTitleOptions.CLEARANCE.titleVal -> {
        BoundingBoxTitleOptions.CLEARANCE
    }

    else -> {
        BoundingBoxTitleOptions.CLEARANCE
    }

}

/**
 * Any icon name other than "QUESTION_ICON" resolves to PLUS_ICON.
 */
fun toBoundingBoxMarkerIconStyle(boundingBoxIcon: String): BoundingBoxIconOptions = when (boundingBoxIcon) {
    "QUESTION_ICON" -> BoundingBoxIconOptions.QUESTION_ICON
    "PLUS_ICON" -> BoundingBoxIconOptions.PLUS_ICON
    else -> BoundingBoxIconOptions.PLUS_ICON
}


/**
 * Parses one hint name per call, so one unsupported name among several aborts with
 * DecoderHintNotSupportedException when the caller does not catch it.
 */
fun toZXingScannerHints(hint: String): ZXingScannerHints {

    return when (hint) {
        "TRY_REBALANCE" -> {
            ZXingScannerHints.TRY_REBALANCE
        }

        "TRY_DIAGONAL_SEARCH" -> {
            ZXingScannerHints.TRY_DIAGONAL_SEARCH
        }

        "TRY_DOWNSCALE" -> {
            ZXingScannerHints.TRY_DOWNSCALE
        }

        "TRY_EROSION" -> {
            ZXingScannerHints.TRY_EROSION
        }

        "TRY_ROTATE" -> {
            ZXingScannerHints.TRY_ROTATE
        }

        "TRY_INVERT" -> {
            ZXingScannerHints.TRY_INVERT
        }

        "TRY_HARDER" -> {
            ZXingScannerHints.TRY_HARDER
        }
        "TRY_LAPLACIAN_VARIANCE" -> {
            ZXingScannerHints.TRY_LAPLACIAN_VARIANCE
        }

        "TRY_ADAPTIVE_THRESHOLDING" -> {
            ZXingScannerHints.TRY_ADAPTIVE_THRESHOLDING
        }


        else -> {
            throw BarcodeException.DecoderHintNotSupportedException()
        }
    }
}

/**
 * Unknown names throw rather than defaulting to CLAHE_NONE.
 */
fun toCLAHEFormat(format: String): CLAHEFormat = when (format) {
    "CLAHE_NONE" -> CLAHEFormat.CLAHE_NONE
    "CLAHE_ON_FAIL" -> CLAHEFormat.CLAHE_ON_FAIL
    "CLAHE_ALL" -> CLAHEFormat.CLAHE_ALL
    else -> throw BarcodeException.CLAHEFormatNotSupportedException()
}

/**
 * Follows the same throw-on-unknown rule as the CLAHE converter.
 */
fun toSmallAngleRotationFormat(format: String): SmallAngleRotationFormat = when (format) {
    "NO_SMALL_ANGLE_ROTATION" -> SmallAngleRotationFormat.NO_SMALL_ANGLE_ROTATION
    "SERIAL_SMALL_ANGLE_ROTATION" -> SmallAngleRotationFormat.SERIAL_SMALL_ANGLE_ROTATION
    "PARALLEL_SMALL_ANGLE_ROTATION" -> SmallAngleRotationFormat.PARALLEL_SMALL_ANGLE_ROTATION
    else -> throw BarcodeException.SmallAngleRotationFormatNotSupportedException()
}

/**
 * Decoder retry hints; toZXingScannerHints parses their names.
 */
enum class ZXingScannerHints {
    /**
     * The parser lists literal strings instead of using valueOf, so a constant added here is
     * rejected until it gets its own branch.
     */
    TRY_HARDER,
    TRY_ROTATE,
    TRY_INVERT,
    TRY_DOWNSCALE,
    TRY_DIAGONAL_SEARCH,
    TRY_EROSION,
    TRY_REBALANCE,
    TRY_LAPLACIAN_VARIANCE,
    TRY_ADAPTIVE_THRESHOLDING
}
