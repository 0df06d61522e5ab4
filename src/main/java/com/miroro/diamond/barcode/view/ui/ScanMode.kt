/*
 * Selects how scanning goes on once a barcode has been read.
 */
package com.miroro.diamond.barcode.view.ui

/**
 * SINGLE pauses after the first result until the preview is tapped; CONTINUOUS keeps scanning.
 */
enum class ScanMode {
    SINGLE,
    CONTINUOUS
}
