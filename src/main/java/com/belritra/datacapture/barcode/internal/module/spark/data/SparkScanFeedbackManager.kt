/*
 * Holds the success and error feedback that spark scanning actually emits. Both are rebuilt from
 * the user-set feedback, keeping sound and vibration only where the current toggles allow them.
 * setUserSetFeedback must run before updateFeedback, and the emit calls do nothing until
 * updateFeedback has built the instances.
 */
package com.belritra.datacapture.barcode.internal.module.spark.data

import com.belritra.datacapture.barcode.spark.feedback.SparkScanFeedback
import com.belritra.datacapture.core.common.feedback.Feedback

public class SparkScanFeedbackManager {

    private lateinit var userSetFeedback: SparkScanFeedback
    private var successFeedback: Feedback? = null
    private var errorFeedback: Feedback? = null

    fun setUserSetFeedback(value: SparkScanFeedback) {
        userSetFeedback = value
    }

    fun emitSuccess() {
        successFeedback?.emit()
    }

    fun release() {
        errorFeedback?.release()
        successFeedback?.release()
    }

    /**
     * Releases the previous instances before replacing them. With haptics off and audio on, both
     * feedbacks keep only their sounds.
     */
    fun updateFeedback(hapticFeedbackEnabled: Boolean, audioFeedbackEnabled: Boolean) {
        successFeedback?.release()
        errorFeedback?.release()

        val vibration = if (hapticFeedbackEnabled) userSetFeedback.success.vibration else null
        val sound = if (audioFeedbackEnabled) userSetFeedback.success.sound else null

        successFeedback = Feedback(vibration, sound)

        val errorVibration = if (hapticFeedbackEnabled) userSetFeedback.error.vibration else null
        val errorSound = if (audioFeedbackEnabled) userSetFeedback.error.sound else null
        errorFeedback = Feedback(errorVibration, errorSound)
    }

    fun emitError() {
        errorFeedback?.emit()
    }
}
