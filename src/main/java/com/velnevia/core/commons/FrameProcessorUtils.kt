package com.velnevia.core.commons

import android.graphics.Path
import android.graphics.PointF

object FrameProcessorUtils {

    /**
     * Check whether given barcode is section or product barcode
     * @param barcodeValue
     * @param barcodeType
     * @param isSGLNEnabled
     */
    fun isSectionLabel(barcodeValue: String, barcodeType: String, isSGLNEnabled: Boolean?): Boolean {
        // Null is treated like false and falls back to the legacy rule.
        return when (isSGLNEnabled) {
            true -> {
                isSectionIdentifiedUsingNewLogic(barcodeValue = barcodeValue)
            }

            else -> {
                isSectionIdentifiedUsingLegacyLogic(barcodeValue, barcodeType)
            }
        }
    }

    /**
     * Check if the barcode value starts with one of the section prefixes:
     * 1. 000000 or 000101
     * 2. 00000 or 00101
     *
     * @param barcodeValue
     */
    fun isSectionIdentifiedUsingNewLogic(barcodeValue: String): Boolean {
        // A value matching the 6 digit prefixes also matches the 5 digit ones, so the second check
        // adds only 00000X and 00101X forms.
        return isMatchingWithPatternOf6Digit(barcodeValue) || isMatchingWithPatternOf5Digit(barcodeValue)
    }

    fun isSectionIdentifiedUsingLegacyLogic(barcodeValue: String, barcodeType: String): Boolean {
        // Both leading zeros and ones are stripped, so "0001234" leaves "234" and fails the 4 to 6
        // length check.
        val barcodeValueWithoutLeadingZeros = barcodeValue.trimStart('0', '1')
        return when {
            (barcodeType == "UPC-E") -> (barcodeValueWithoutLeadingZeros.length in 4..5)
            (barcodeType == "UPC E") -> (barcodeValueWithoutLeadingZeros.length in 4..5)
            else -> {
                barcodeValueWithoutLeadingZeros.length in 4..6
            }
        }
    }

    /**
     * Values shorter than 6 characters do not match, and this is checked before the 5
     * digit pattern.
     */
    fun isMatchingWithPatternOf6Digit(barcodeValue: String): Boolean {
        return barcodeValue.startsWith("000000") || barcodeValue.startsWith(
            "000101",
        )
    }

    fun isMatchingWithPatternOf5Digit(barcodeValue: String): Boolean {
        return barcodeValue.startsWith("00000") || barcodeValue.startsWith(
            "00101",
        )
    }

    fun convertRegionPointsToPath(points: List<PointF>): android.graphics.Path {
        val path = android.graphics.Path()
        for (index in points.indices) {
            if (index == 0) {
                path.moveTo(points[index].x, points[index].y)
            } else {
                path.lineTo(points[index].x, points[index].y)
            }
        }
        // Closing joins the last point back to the first so the region outline is a closed shape;
        // an empty list gives an empty path.
        path.close()
        return path
    }
}
