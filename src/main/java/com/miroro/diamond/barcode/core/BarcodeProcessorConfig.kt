package com.miroro.diamond.barcode.core

/**
 * BarcodeProcessorConfig object
 * @property minRequiredDetectedCount Minimum detection counts required for a barcode to
 * be considered stable/reliable of a particular type. Defaults to 3.
 * @property delayBetweenSameDecode Minimum time required between same barcodes. Defaults to 2000 ms.
 */
data class BarcodeProcessorConfig(
    var minRequiredDetectedCount: Int = 3,
    var delayBetweenSameDecode: Long = 2000
)
