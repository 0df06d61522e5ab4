package com.miroro.diamond.barcode.view.model

/**
 * Container for barcode scanning debug metrics
 */
data class BarcodeDebugMetrics(
    val scanStartTimeMs: Long = System.currentTimeMillis(),
    var totalFrameCount: Long = 0L,
    var currentFps: Float = 0f,
    val avgFps: Float = 0f,
    var lastFpsCalculationTime: Long = System.currentTimeMillis(),
    var framesSinceLastFpsCalculation: Long = 0L,
    var zxingDecodeTimeMs: Long = 0L,
    var firstDecodeTimestamp: Long = 0L,
    var lastDecodeTimestamp: Long = 0L,
    var successfulDecodeCount: Long = 0L,
    var sessionCaptureSuccessFrames: Long = 0L,
    var sessionCaptureFailureFrames: Long = 0L,
    var sessionCaptureTotalFrames: Long = 0L
)
