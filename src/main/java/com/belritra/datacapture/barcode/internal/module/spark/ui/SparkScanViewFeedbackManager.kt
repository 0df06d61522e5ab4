/*
 * Drives spark scan feedback on the view side: a primary and a secondary feedback overlay added to
 * a container, plus a short vibration. Until attachTo has run, the show calls are skipped because
 * the overlays are null. emitVibration has no effect until updateVibration has run. Visual
 * feedback is checked against the settings each time it is shown.
 */
package com.belritra.datacapture.barcode.internal.module.spark.ui

import android.view.ViewGroup
import com.belritra.datacapture.barcode.SparkScanPrimaryFeedbackView
import com.belritra.datacapture.barcode.SparkScanSecondaryFeedbackView
import com.belritra.datacapture.barcode.spark.ui.SparkScanViewSettings
import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.core.time.TimeInterval

internal class SparkScanViewFeedbackManager(
    private val settings: SparkScanViewSettings
) {

    private var primaryFeedbackView: SparkScanPrimaryFeedbackView? = null
    private var secondaryFeedbackView: SparkScanSecondaryFeedbackView? = null
    private lateinit var container: ViewGroup
    private var vibrationFeedback: Feedback? = null

    fun attachTo(container: ViewGroup) {
        this.container = container

        primaryFeedbackView = SparkScanPrimaryFeedbackView(container.context)
        secondaryFeedbackView = SparkScanSecondaryFeedbackView(container.context)

        container.addView(primaryFeedbackView)
        container.addView(secondaryFeedbackView)
    }

    /**
     * Rebuilds the vibration feedback after releasing the old one. When haptics are off, the new
     * Feedback is built with a null vibration.
     */
    fun updateVibration(hapticFeedbackEnabled: Boolean) {
        vibrationFeedback?.release()

        vibrationFeedback = Feedback(
            if (hapticFeedbackEnabled) Vibration().apply {
                duration = TimeInterval.millis(40L)
            } else {
                null
            },
        )
    }

    fun emitVibration() {
        vibrationFeedback?.emit()
    }

    fun showPrimaryFeedback(color: Int) {
        if (settings.visualFeedbackEnabled) {
            primaryFeedbackView?.showFeedback(color)
        }
    }

    fun showSecondaryFeedback(color: Int) {
        if (settings.visualFeedbackEnabled) {
            secondaryFeedbackView?.showFeedback(color)
        }
    }

    /**
     * Drops the references to both overlays, so later show calls are skipped until attachTo runs
     * again.
     */
    fun clearViews() {
        vibrationFeedback?.release()
        secondaryFeedbackView = null
        primaryFeedbackView = null
    }
}
