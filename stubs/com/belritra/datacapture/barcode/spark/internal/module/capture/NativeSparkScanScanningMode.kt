// Stand-in for the native core's SparkScan scanning mode handle (no native engine).
package com.belritra.datacapture.barcode.spark.internal.module.capture

open class NativeSparkScanScanningMode
