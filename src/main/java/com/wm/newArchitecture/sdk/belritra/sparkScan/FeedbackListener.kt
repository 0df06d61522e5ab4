/*
 * Receives each scan verdict that the feedback delegate hands back.
 */
package com.wm.newArchitecture.sdk.belritra.sparkScan

import com.belritra.datacapture.barcode.spark.feedback.SparkScanBarcodeFeedback

interface FeedbackListener {
    fun onBarcodeFeedback(feedback: SparkScanBarcodeFeedback)
}
