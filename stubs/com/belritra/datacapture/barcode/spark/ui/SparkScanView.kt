// Stand-in for the data capture SDK's SparkScanView (closed SDK, not served): a FrameLayout in its
// parent that keeps its mode, settings and feedback delegate and turns the context's camera and the
// mode on and off; the scanning UI itself is not drawn.
package com.belritra.datacapture.barcode.spark.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.belritra.datacapture.barcode.spark.capture.SparkScan
import com.belritra.datacapture.barcode.spark.feedback.SparkScanFeedbackDelegate
import com.belritra.datacapture.core.capture.DataCaptureContext
import com.belritra.datacapture.core.source.FrameSourceState

class SparkScanView private constructor(
    parent: View,
    private val dataCaptureContext: DataCaptureContext,
    val sparkScan: SparkScan,
    val settings: SparkScanViewSettings
) : FrameLayout(parent.context) {
    var feedbackDelegate: SparkScanFeedbackDelegate? = null

    fun startScanning() = scan(true)

    fun stopScanning() = scan(false)

    fun onResume() = scan(true)

    fun onPause() = scan(false)

    private fun scan(on: Boolean) {
        sparkScan.isEnabled = on
        dataCaptureContext.frameSource?.switchToDesiredState(if (on) FrameSourceState.ON else FrameSourceState.OFF, null)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: View, dataCaptureContext: DataCaptureContext, sparkScan: SparkScan, settings: SparkScanViewSettings) =
            SparkScanView(parent, dataCaptureContext, sparkScan, settings).also { (parent as? ViewGroup)?.addView(it) }
    }
}

class SparkScanViewSettings {
    var soundEnabled: Boolean = true
    var hapticEnabled: Boolean = true
}

enum class SparkScanViewState { INITIAL, IDLE, INACTIVE, ACTIVE, ERROR }
