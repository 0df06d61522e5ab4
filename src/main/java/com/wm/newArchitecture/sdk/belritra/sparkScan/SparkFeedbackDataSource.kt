/*
 * Decides the capture SDK's feedback for each barcode: a barcode passes unless its data is null or
 * equals one fixed value. Each verdict is also forwarded to the registered FeedbackListener before
 * it is returned, so the repository sees what the scanner shows.
 */
package com.wm.newArchitecture.sdk.belritra.sparkScan

import com.belritra.datacapture.barcode.data.Barcode
import com.belritra.datacapture.barcode.spark.feedback.SparkScanBarcodeFeedback
import com.belritra.datacapture.barcode.spark.feedback.SparkScanFeedbackDelegate
import com.belritra.datacapture.core.time.TimeInterval

class SparkFeedbackDataSource : SparkScanFeedbackDelegate {

    private var feedbackListener: FeedbackListener? = null

    fun setFeedbackListener(listener: FeedbackListener) {
        feedbackListener = listener
    }

    /**
     * A rejected barcode gets an error that keeps capture paused for 60 seconds. The listener is
     * notified inside this call, before the verdict goes back to the SDK.
     */
    override fun getFeedbackForBarcode(barcode: Barcode): SparkScanBarcodeFeedback {
        return if (isValidBarcode(barcode)) {
            val feedback = SparkScanBarcodeFeedback.Success()
            feedbackListener?.onBarcodeFeedback(feedback)
            feedback
        } else {
            val feedback = SparkScanBarcodeFeedback.Error(
                message = "Wrong barcode scanned",
                resumeCapturingDelay = TimeInterval.seconds(60f)
            )
            feedbackListener?.onBarcodeFeedback(feedback)
            feedback
        }
    }

    private fun isValidBarcode(barcode: Barcode): Boolean {
        // Rejects missing data and one fixed barcode value
        return barcode.data != null && barcode.data != "123456789"
    }
}
