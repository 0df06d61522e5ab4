package com.belritra.datacapture.id.capture

import com.belritra.datacapture.core.common.feedback.Feedback
import com.belritra.datacapture.core.common.feedback.ResourceSound
import com.belritra.datacapture.core.common.feedback.Sound
import com.belritra.datacapture.core.common.feedback.Vibration
import com.belritra.datacapture.id.R

/**
 * The structure that defines feedback to be emitted when the [IdCapture] mode processes a
 * document.
 *
 * You can customize it to suit your use cases.
 *
 * The [IdCaptureFeedback.defaultFeedback] method provides feedback (vibration and sound) for
 * captured documents; the feedback for each [Action] can be replaced.
 **/
class IdCaptureFeedback private constructor(
    idCaptured: Feedback,
    idRejected: Feedback
) {
    var idCaptured: Feedback = idCaptured
        // We need to make sure that the old Feedback is always released and is not used anymore.
        // When the property is assigned, the old value is released.
        set(value) {
            // Releases the outgoing Feedback before replacing it, so a Feedback assigned here must
            // not be reused elsewhere after it is replaced.
            field.release()
            field = value
        }

    var idRejected: Feedback = idRejected
        // We need to make sure that the old Feedback is always released and is not used anymore.
        // When the property is assigned, the old value is released.
        set(value) {
            field.release()
            field = value
        }

    /**
     * Both actions start with a Feedback holding no vibration and no sound.
     */
    constructor() : this(Feedback(null, null), Feedback(null, null))

    /**
     * Returns the [Feedback] for the given [Action].
     * @param action The [Action] for which to retrieve the [Feedback].
     * @return The [Feedback] for the given [Action].
     */
    internal fun getFeedbackByAction(action: Action): Feedback {
        // Exhaustive over Action, so a new action must be given a feedback property here.
        return when (action) {
            Action.ID_CAPTURED -> idCaptured
            Action.ID_REJECTED -> idRejected
        }
    }

    /**
     * These actions define the available scenarios for which the [IdCaptureFeedback] feedback
     * may be customized.
     */
    enum class Action {
        /**
         * Defines the feedback emitted when a document is successfully captured.
         */
        ID_CAPTURED,

        /**
         * Defines the feedback emitted when a document has been rejected.
         */
        ID_REJECTED
    }

    companion object {
        /**
         * The default IdCaptureFeedback.
         *
         * This implementation uses vibration and sound to inform the host application that the
         * framework has recognized the document. By default, it will result in the emission
         * of bundled emission of accepted vibration and sound.
         *
         * This implementation does not emit any feedback when the document is rejected.
         */
        @JvmStatic
        fun defaultFeedback() = IdCaptureFeedback(
            idCaptured = Feedback(Vibration.defaultVibration(), defaultSuccessSound()),
            idRejected = Feedback(null, null)
        )

        /**
         * Returns a fresh ResourceSound on each call, backed by the bundled capture sound
         * resource.
         */
        @JvmStatic
        fun defaultSuccessSound(): Sound = ResourceSound(R.raw.sc_id_captured)
    }
}
