/*
 * Checks that changing one setting in the settings selection view calls its selection-saved
 * callback exactly once.
 */
package com.miroro.diamond.barcode.view.ui

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.miroro.diamond.barcode.ui.view.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ScannerSettingsSelectionViewTest {

    @Test
    fun aChangedSettingCallsTheSelectionSavedCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = ScannerSettingsSelectionView(activity)
        activity.setContentView(view)
        // Idles the main looper so attach work finishes before the callback is registered.
        shadowOf(Looper.getMainLooper()).idle()
        var saved = 0
        view.setSelectionSaved { saved++ }

        // Clicking the multi-scan toggle is the single change, so the counter must read 1.
        view.findViewById<ToggleableCheckedTextView>(R.id.cb_use_multiscan).performClick()

        assertEquals(1, saved)
    }
}
