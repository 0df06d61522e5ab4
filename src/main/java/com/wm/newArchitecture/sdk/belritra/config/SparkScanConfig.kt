/*
 * Exposes scan view settings whose getter builds a new default instance on every access.
 */
package com.wm.newArchitecture.sdk.belritra.config

import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings

class SparkScanConfig {
    val sparkScanViewSettings: SparkScanViewSettings
        get() = SparkScanViewSettings()
}
