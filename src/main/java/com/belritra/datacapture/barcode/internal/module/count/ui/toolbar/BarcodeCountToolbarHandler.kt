/*
 * Declares the contract for the barcode count toolbar: attaching to a container, applying
 * settings, toggling named options, visibility, lifecycle calls and the mode it reflects. Its
 * companion fills shared preferences with audio and haptic defaults taken from the mode's success
 * feedback.
 */
package com.belritra.datacapture.barcode.internal.module.count.ui.toolbar

import android.content.SharedPreferences
import android.view.ViewGroup
import com.belritra.datacapture.barcode.BarcodeCountToolbarListener
import com.belritra.datacapture.barcode.count.capture.BarcodeCount
import com.belritra.datacapture.barcode.count.ui.view.BarcodeCountToolbarSettings

internal interface BarcodeCountToolbarHandler {
    public val isVisible: Boolean
    public fun attachView(container: ViewGroup): Unit
    public fun applySettings(settings: BarcodeCountToolbarSettings): Unit
    public fun setCaptureListener(listener: BarcodeCountToolbarListener?): Unit
    public fun setToolbarOption(option: String, enabled: Boolean): Unit
    public fun setVisible(isVisible: Boolean): Unit
    public fun isOptionEnabled(option: String): Boolean
    public fun onResume(): Unit
    public fun clear(): Unit
    public fun setMode(mode: BarcodeCount): Unit

    public companion object FeedbackDefaults {
        /**
         * Each key is written only when it is absent, so a value already stored, such as one the
         * user toggled, is never overwritten. For example, a success feedback with a sound but no
         * vibration stores audio true and haptic false the first time this runs.
         */
        public fun applyDefaultFeedback(mode: BarcodeCount, sharedPreferences: SharedPreferences) {
            if (!sharedPreferences.contains("barcode_count_toolbar_audio_feedback_key")) {
                sharedPreferences.edit().putBoolean(
                    "barcode_count_toolbar_audio_feedback_key",
                    mode.feedback.success.sound != null,
                ).apply()
            }
            if (!sharedPreferences.contains("barcode_count_toolbar_haptic_feedback_key")) {
                sharedPreferences.edit().putBoolean(
                    "barcode_count_toolbar_haptic_feedback_key",
                    mode.feedback.success.vibration != null,
                ).apply()
            }
        }
    }
}
