package com.miroro.diamond.barcode.core

// Increments the counter stored under the given key, starting from 0.
private fun MutableMap<String, Int>.increment(key: String) {
    // A key seen for the first time is stored as 1, so callers never need to seed the map.
    this[key] = getOrDefault(key, 0) + 1
}

/**
 * Holds the [BarcodeProcessorConfig] that decides when a repeated value counts again.
 */
class BarcodeProcessor(private val config: BarcodeProcessorConfig = BarcodeProcessorConfig()) {
    fun updateDelayBetweenSameDecodeValue(delay: Long) {
        config.delayBetweenSameDecode = delay
    }
}
