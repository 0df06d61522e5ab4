/*
 * Declares top-level constants, a default throttle interval in milliseconds and several string
 * keys, which Java code reaches as static members of BarcodeScannerConfigKt.
 */
@file:JvmName("BarcodeScannerConfigKt")

package com.miroro.diamond.barcode.view.model.config

const val DEFAULT_THROTTLE_INTERVAL_IN_MS = 2000L // Default throttle interval in ms

const val SYMBOLOGIES_ADDED = "symbologies_added"
const val SYMBOLOGIES_REMOVED = "symbologies_removed"
const val HINTS_ADDED = "hints_added"
const val HINTS_REMOVED = "hints_removed"

const val BENCHMARKING_ENABLED = "benchmarking_enabled"
const val BENCHMARK_OUTPUT_TYPE = "benchmark_output_type"
