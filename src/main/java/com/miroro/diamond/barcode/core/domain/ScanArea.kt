/*
 * Names the four preview regions a scan can cover.
 */
package com.miroro.diamond.barcode.core.domain

/**
 * Part of the preview that is scanned; toScanArea parses the names.
 */
enum class ScanArea {
    NARROW,
    FULL,
    WIDE,
    CENTER
}
