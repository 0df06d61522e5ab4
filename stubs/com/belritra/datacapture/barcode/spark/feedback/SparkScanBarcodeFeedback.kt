// Stand-in for the data capture SDK's SparkScan feedback types (closed SDK, not served).
package com.belritra.datacapture.barcode.spark.feedback

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.core.time.TimeInterval

sealed class SparkScanBarcodeFeedback {
    class Success : SparkScanBarcodeFeedback()

    class Error(val message: String, val resumeCapturingDelay: TimeInterval) : SparkScanBarcodeFeedback()
}

interface SparkScanFeedbackDelegate {
    fun getFeedbackForBarcode(barcode: Barcode): SparkScanBarcodeFeedback?
}
